/*
 * Wraps a locale list behind LocaleListWrapper so callers work the same way on every API level.
 * wrap picks LocaleListApi24 over a platform LocaleList from API 24 (N), and
 * LocaleListPlatformless below it. forLanguageTag parses simple tags without help from the
 * platform. Equality, hashing and text delegate to the wrapped list.
 */
package compat;

import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.Locale;

/** Lista de locales que usa LocaleList desde la API 24 y una implementación propia en versiones anteriores. */
public final class LocaleListCompat {
    /** Métodos de LocaleList disponibles desde la API 24. */
    public static final class Api24Impl {
        @RequiresApi(24) public static LocaleList getDefault() {
            return LocaleList.getDefault();
        }

        @RequiresApi(24) public static LocaleList getAdjustedDefault() {
            return LocaleList.getAdjustedDefault();
        }

        @RequiresApi(24) public static LocaleList create(@NonNull Locale... localeArr) {
            return new LocaleList(localeArr);
        }

    }

    @NonNull public final LocaleListWrapper localeList;

    static {
        wrap();
    }

    public LocaleListCompat(@NonNull final LocaleListWrapper localeList) { this.localeList = localeList; }
    @Nullable public final Locale get(int index) { return this.localeList.get(index); }

    @NonNull public static LocaleListCompat wrap(@NonNull Locale... localeArr) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) return new LocaleListCompat(new LocaleListApi24(Api24Impl.create(localeArr)));
        else return new LocaleListCompat(new LocaleListPlatformless(localeArr));
    }

    /**
     * Splits on hyphens if the string has any, otherwise on underscores, and uses up to three
     * parts as language, country and variant. For example, "es-ES" gives Locale("es","ES"),
     * "en_US_POSIX" fills all three parts, and any fourth part is dropped.
     */
    @NonNull public static Locale forLanguageTag(@NonNull String str) {
        if (str.contains("-")) {
            // The -1 limit keeps trailing empty parts, so "es-" yields ["es",""] and a locale with
            // an empty country.
            final String[] split = str.split("-", -1);
            if (split.length > 2) return new Locale(split[0], split[1], split[2]);
            else if (split.length > 1) return new Locale(split[0], split[1]);
            else if (split.length == 1) return new Locale(split[0]);
        } else if (!str.contains("_")) return new Locale(str);
        else {
            final String[] split2 = str.split("_", -1);
            if (split2.length > 2) return new Locale(split2[0], split2[1], split2[2]);
            else if (split2.length > 1) return new Locale(split2[0], split2[1]);
            else if (split2.length == 1) return new Locale(split2[0]);
        }

        throw new IllegalArgumentException(a0.b_2.h("Can not parse language tag: [", str, "]"));
    }

    /**
     * Lists from different implementations are compared through their wrappers' own equals.
     */
    @Override public final boolean equals(@Nullable Object other) {
        if (other instanceof LocaleListCompat) {
            return this.localeList.equals(((LocaleListCompat) other).localeList);
        } else return false;
    }

    @Override public final int hashCode() { return this.localeList.hashCode(); }

    @NonNull @Override public final String toString() { return this.localeList.toString(); }
}
