/*
 * Rebuilds a Feature from a safe-parcel record. It reads fields up to the end offset from
 * readHeader, maps id 1 to the name, 2 to the int version and 3 to the long version, and skips any
 * other id. ensureAtEnd then checks that reading finished exactly at that offset.
 */
package gservices;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;

import safeparcel.ParcelReader;

public final class FeatureCreator implements Parcelable.Creator {

   @Override
   public final Object createFromParcel(Parcel parcel) {
      String name = null;
      int version = 0;
      // The long version stays -1 when field 3 is absent, so a record holding only fields 1 and 2
      // gives Feature(name, version, -1).
      long longVersion = -1L;
      int end = ParcelReader.readHeader(parcel);
      while(parcel.dataPosition() < end) {
         int header = parcel.readInt();
         // the low 16 bits of the header hold the field id
         switch ((char)header) {
            case 1:
               name = ParcelReader.readString(parcel, header);
               break;
            case 2:
               version = ParcelReader.readInt(parcel, header);
               break;
            case 3:
               longVersion = ParcelReader.readLong(parcel, header);
               break;
            default:
               ParcelReader.skipField(parcel, header);
         }
      }
      ParcelReader.ensureAtEnd(parcel, end);
      return new Feature(name, version, longVersion);
   }

   @Override
   public final Object[] newArray(int size) {
      return new Feature[size];
   }
}
