/*
 * Parcelable with no fields of its own: writeToParcel opens an object header and immediately
 * finishes it, so the written object has an empty body.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class EmptySafeParcel extends SafeParcelBase {

    public static final Parcelable.Creator<EmptySafeParcel> CREATOR = new ParcelCreator(10);

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int n;
        n = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.finishObjectHeader(parcel, n);
    }
}
