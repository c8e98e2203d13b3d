/*
 * Parcelable holding a boolean flag, an app event listener and a second binder. The constructor
 * turns the listener binder into an AppEventCallback. writeToParcel writes the three values as
 * field ids 1 to 3, turning the listener back into its binder.
 */
package app.parcel2;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.activity.n_2;

import app.ads.AppEventCallback;
import app.ads.AppEventCallbackProxy;
import app.parcel.BaseParcelable;

@Deprecated
public final class AppEventParcel extends BaseParcelable
{
	public static final Parcelable.Creator<AppEventParcel> CREATOR = new AppEventParcelCreator();
	public final boolean flag;
	/**
	 * App event listener, or null when no binder was given.
	 */
	public final AppEventCallback listener;
	public final IBinder binder;

	public AppEventParcel(boolean flag, IBinder listenerBinder, IBinder binder)
	{
		this.flag = flag;
		AppEventCallback callback = null;
		if (listenerBinder != null)
		{
			// A binder in this process with this descriptor yields its local object; other binders
			// yield null and get the proxy instead.
			IInterface local = listenerBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAppEventListener");
			if (local instanceof AppEventCallback)
			{
				callback = (AppEventCallback) local;
			}
			else
			{
				callback = new AppEventCallbackProxy(listenerBinder);
			}
		}
		this.listener = callback;
		this.binder = binder;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags)
	{
		int start = n_2.y(parcel, 20293);
		n_2.j(parcel, 1, this.flag);
		IInterface listener = this.listener;
		// A null listener is written as a null binder under field id 2.
		n_2.o(parcel, 2, listener == null ? null : listener.asBinder());
		n_2.o(parcel, 3, this.binder);
		n_2.G(parcel, start);
	}
}
