/*
 * A Parcelable pairing a non-null string key with a Bundle, written in a header-delimited parcel
 * format.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class NamedBundle extends SafeParcelBase {
    public static final Parcelable.Creator<NamedBundle> CREATOR = new IndexedCreator(16);
    public final String key;
    public final Bundle extras;

    public NamedBundle(Bundle bundle, String string) {
        // Calling getClass throws NullPointerException for a null key or bundle, so neither field
        // is ever null.
        string.getClass();
        bundle.getClass();
        this.key = string;
        this.extras = bundle;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        parcel.getClass();
        // The header opened here is closed by finishObjectHeader with the returned start position;
        // the key and the bundle are written between them under field ids 1 and 2.
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.key);
        ParcelWriter.writeBundle(parcel, 2, this.extras);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
