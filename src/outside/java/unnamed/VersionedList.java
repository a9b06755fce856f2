/*
 * Parcelable pair of an int version and a list of entries, written in the layout that ParcelWriter
 * builds, with the shared IndexedParcelCreator as its CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class VersionedList extends SafeParcelableBase {
   public static final Parcelable.Creator<VersionedList> CREATOR = new IndexedParcelCreator(1);
   public final int version;
   public List entries;

   public VersionedList(int version, List list) {
      this.version = version;
      this.entries = list;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // The position returned here goes to finishObject, which closes the object after field 1
      // (the int version, with a size-4 header) and field 2 (the list).
      int start = ParcelWriter.beginObject(parcel, 20293);
      ParcelWriter.writeHeader(parcel, 1, 4);
      parcel.writeInt(this.version);
      ParcelWriter.writeList(parcel, 2, this.entries);
      ParcelWriter.finishObject(parcel, start);
   }
}
