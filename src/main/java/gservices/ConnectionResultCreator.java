/*
 * Rebuilds a ConnectionResult from a safe-parcel record. readHeader gives the end offset, each
 * field header is read and dispatched by id, unknown ids are skipped, and ensureAtEnd checks that
 * reading stopped at that offset. Fields missing from the parcel keep their defaults, so an empty
 * record yields ConnectionResult(0, 0, null, null).
 */
package gservices;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;

import safeparcel.ParcelReader;

public final class ConnectionResultCreator implements Parcelable.Creator {

   @Override
   public final Object createFromParcel(Parcel parcel) {
      String connectionResultString = null;
      PendingIntent pendingIntent = null;
      int end = ParcelReader.readHeader(parcel);
      int version = 0;
      int i = 0;

      while(parcel.dataPosition() < end) {
         int j = parcel.readInt();
         // the low 16 bits of the header hold the field id
         switch ((char)j) {
            case 1:
               version = ParcelReader.readInt(parcel, j);
               break;
            case 2:
               i = ParcelReader.readInt(parcel, j);
               break;
            case 3:
               pendingIntent = ParcelReader.readParcelable(parcel, j, PendingIntent.CREATOR);
               break;
            case 4:
               connectionResultString = ParcelReader.readString(parcel, j);
               break;
            // Skipping unknown ids lets records that carry extra fields still parse.
            default:
               ParcelReader.skipField(parcel, j);
         }
      }

      ParcelReader.ensureAtEnd(parcel, end);
      // Field 1 goes to the first constructor argument and field 2 to the second, in id order.
      return new ConnectionResult(version, i, pendingIntent, connectionResultString);
   }

   @Override
   public final Object[] newArray(int size) {
      return new ConnectionResult[size];
   }
}
