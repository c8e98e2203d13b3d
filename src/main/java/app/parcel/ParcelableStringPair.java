/*
 * Immutable pair of strings that writes itself to a Parcel as numbered fields 1 and 2; the CREATOR
 * is used for reading it back.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.activity.n_2;

/**
 * Parcelable container for two strings.
 */
public final class ParcelableStringPair extends parcelbase.ParcelableBase {

	public static final Parcelable.Creator<ParcelableStringPair> CREATOR = new ParcelableStringPairCreator();

	public final String first;
	public final String second;

	public ParcelableStringPair(String str, String str2) {
		this.first = str;
		this.second = str2;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int i) {
		// The value returned by y is passed to G after both strings are written, which encloses
		// the two fields between those calls.
		int start = n_2.y(parcel, 20293);
		n_2.s(parcel, 1, this.first);
		n_2.s(parcel, 2, this.second);
		n_2.G(parcel, start);
	}
}
