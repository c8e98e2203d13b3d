/*
 * Rebuilds a BinderParcel by reading field headers up to the end position that
 * ParcelReader.readHeader gives, dispatching on each field id.
 */
package app.parcel2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

public final class BinderParcelCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // Defaults kept when a field is absent: false and a null binder.
        boolean flag = false;
        IBinder binder = null;
        int end = ParcelReader.readHeader(parcel);
        while (parcel.dataPosition() < end)
        {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id
            switch ((65535 & header))
            {
                case 1:
                    flag = ParcelReader.readBoolean(parcel, header);
                    break;

                case 2:
                    binder = ParcelReader.readIBinder(parcel, header);
                    break;

                // Unknown ids are skipped, so data that carries extra fields can still be read.
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Called after the loop with the same end position that bounded it.
        ParcelReader.ensureAtEnd(parcel, end);
        return new BinderParcel(flag, binder);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new BinderParcel[size];
    }
}
