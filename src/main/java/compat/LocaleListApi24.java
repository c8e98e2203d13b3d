/*
 * Adapts a platform LocaleList, available from API 24, to the LocaleListWrapper interface by
 * delegating lookup, hashing and text to the wrapped list.
 */
package compat;

import android.os.LocaleList;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.android.gms.internal.ads.a10;

import java.util.Locale;

@RequiresApi(24)
public final class LocaleListApi24 implements LocaleListWrapper {
    @NonNull public final LocaleList localeList;
    @Override public final Object getWrapped() { return localeList; }
    public LocaleListApi24(@NonNull final Object localeList) {
        super();
        // The argument is typed Object and cast here, so a value that is not a LocaleList fails at
        // construction with a ClassCastException.
        this.localeList = (LocaleList) localeList;
    }

    @Override @Nullable public final Locale get(int index) { return (Locale) localeList.get(index); }
    /**
     * Equality compares the other wrapper's getWrapped value with this list.
     */
    @Override public final boolean equals(@Nullable Object other) { return a10.d(((LocaleListWrapper) other).getWrapped(),localeList); }
    @Override public final int hashCode() { return localeList.hashCode(); }
    @Override @NonNull public final String toString() { return localeList.toString(); }
}
