/*
 * Immutable string-and-int pair that writes itself to a Parcel as two numbered fields; the CREATOR
 * is used for reading it back.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.activity.n_2;

/**
 * Parcelable container for a string and an int.
 */
public final class ParcelableStringInt extends parcelbase.ParcelableBase {

    public static final Parcelable.Creator<ParcelableStringInt> CREATOR = new ParcelableStringIntCreator();

    public final String name;
    public final int value;

    public ParcelableStringInt(String name, int value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The value returned by y is handed to G once both fields are written, so the name (field
        // 1) and value (field 2) sit between those two calls.
        int start = n_2.y(parcel, 20293);
        n_2.s(parcel, 1, this.name);
        n_2.p(parcel, 2, this.value);
        n_2.G(parcel, start);
    }
}
