/*
 * Parcelable base whose writeToParcel treats every instance as a WrappedParcelable and writes its
 * wrapped object, then its flag as 1 or 0; describeContents always reports 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParcelableItem implements Parcelable {
    public static final Parcelable.Creator<ParcelableItem> CREATOR = new ParcelableCreators(21);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Any other subclass fails here with ClassCastException, and a reader must take the two
        // values in this order.
        WrappedParcelable item = (WrappedParcelable) this;
        parcel.writeParcelable(item.wrapped, 0);
        parcel.writeInt(item.flag ? 1 : 0);
    }
}
