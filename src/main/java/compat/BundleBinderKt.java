package compat;

import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class BundleBinderKt {
    /** Guarda un IBinder en el Bundle bajo la clave dada. */
    public static final void putBinder(@NonNull final Bundle bundle, @NonNull final String key, @Nullable final IBinder value) {
        bundle.putBinder(key, value);
    }
}
