/*
 * Parcelable value made of a header object, two flags, a count and two int arrays; CREATOR builds
 * instances and writeToParcel serializes them. The write order and the field ids 1 to 6 define the
 * layout that the reading side has to follow.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableSessionState extends SafeParcelBase {
    public static final Parcelable.Creator<ParcelableSessionState> CREATOR = new IndexedParcelCreator(24);
    public final int[] idList;
    public final int count;
    public final boolean flagOne;
    public final boolean flagTwo;
    public final ParcelableHeader token;
    public final int[] valueList;

    public ParcelableSessionState(ParcelableHeader token, boolean flagOne, boolean flagTwo, int[] idList, int count, int[] valueList) {
        this.token = token;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.idList = idList;
        this.count = count;
        this.valueList = valueList;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here is passed to finishObjectHeader after the last field, so the
        // two calls must bracket all six field writes.
        int headerPosition = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeParcelable(parcel, 1, this.token, flags);
        // Each boolean, and the count, gets a header with size 4 and is written as a single int,
        // with a flag stored as 1 or 0.
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.flagOne ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.flagTwo ? 1 : 0);
        ParcelWriter.writeIntArray(parcel, 4, this.idList);
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.count);
        ParcelWriter.writeIntArray(parcel, 6, this.valueList);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
