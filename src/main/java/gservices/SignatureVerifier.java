/*
 * Checks a package's signing certificate against a set of comparators. getMatchingSignature wraps
 * the package's single signature bytes in a SortEntry and returns the first comparator that equals
 * it. isSignatureValid runs that check against TrustedSignatures.values.
 */
package gservices;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Log;

import javax.annotation.Nullable;

public final class SignatureVerifier {

   @Nullable
   public static SignatureVerifier instance;

   @Nullable
   public static final PairComparator getMatchingSignature(PackageInfo packageInfo, PairComparator... comparators) {
      Signature[] signatures = packageInfo.signatures;
      if (signatures == null) {
         return null;
      } else if (signatures.length != 1) {
         Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
         return null;
      } else {
         SortEntry sortEntry = new SortEntry(packageInfo.signatures[0].toByteArray());
         for(int i = 0; i < comparators.length; ++i) {
            if (comparators[i].equals(sortEntry)) {
               return comparators[i];
            }
         }
         return null;
      }
   }

   /**
    * Returns false for a null package, a null signature array, or no matching comparator.
    */
   public static final boolean isSignatureValid(PackageInfo packageInfo) {
      return packageInfo != null && packageInfo.signatures != null && getMatchingSignature(packageInfo, TrustedSignatures.values) != null;
   }

   public SignatureVerifier(Context context) {
      context.getApplicationContext();
   }
}
