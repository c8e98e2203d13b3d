package compat;

import android.os.Bundle;
import android.util.Size;
import android.util.SizeF;

import androidx.annotation.NonNull;

public final class BundleSizeKt {
    /** Guarda un Size en el Bundle bajo la clave dada. */
    public static final void putSize(@NonNull final Bundle bundle, @NonNull final String key, final Size value) { bundle.putSize(key, value); }

    /** Como putSize, pero para un SizeF. */
    public static final void putSizeF(@NonNull final Bundle bundle, @NonNull final String key, final SizeF value) { bundle.putSizeF(key, value); }

}
