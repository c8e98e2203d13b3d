/*
 * Parcelable carrying a boolean flag and a binder, written as field ids 1 and 2.
 */
package app.parcel2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.activity.n_2;

import app.parcel.BaseParcelable;

public final class BinderParcel extends BaseParcelable
{
    public static final Parcelable.Creator<BinderParcel> CREATOR = new BinderParcelCreator();
    public final boolean flag;
    public final IBinder binder;

    @Override
    public final void writeToParcel(Parcel parcel, int flags)
    {
        // The field ids written here must match the ids that BinderParcelCreator switches on, or
        // its reads will fail.
        int start = n_2.y(parcel, 20293);
        n_2.j(parcel, 1, this.flag);
        n_2.o(parcel, 2, this.binder);
        n_2.G(parcel, start);
    }

    public BinderParcel(boolean flag, IBinder binder)
    {
        this.flag = flag;
        this.binder = binder;
    }
}
