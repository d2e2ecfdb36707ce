/*
 * A shared Runnable whose run only reads aMain.operationCount and changes no state.
 */
package tasks;

import com.solrifen.a3dmappro.aMain;

public final class NoOpTask implements Runnable {
   public static final NoOpTask INSTANCE = new NoOpTask();

   @Override
   public final void run() {
      int operationCount = aMain.operationCount;
   }
}
