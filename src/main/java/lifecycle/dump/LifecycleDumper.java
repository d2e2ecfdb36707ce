/*
 * Abstract dumping entry point; create builds a LifecycleDumperImpl from the owner and owner.g().
 */
package lifecycle.dump;

import androidx.lifecycle.i_2;
import androidx.lifecycle.x_2;

import java.io.PrintWriter;

public abstract class LifecycleDumper {

  public static <T extends i_2 & x_2> LifecycleDumper create(T owner) {
    return new LifecycleDumperImpl(owner, owner.g());
  }

  @Deprecated
  public abstract void dump(String prefix, PrintWriter writer);
}
