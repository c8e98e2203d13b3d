/*
 * Holds an ordered array of locales with no repeats, for devices without the platform LocaleList.
 * The constructor checks and deduplicates its input once. Lookup, equality, hashing and text all
 * work from the resulting locales array. getWrapped returns null because no platform object sits
 * behind it.
 */
package compat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

/** Lista de locales para dispositivos sin LocaleList (anteriores a la API 24). */
public final class LocaleListPlatformless implements LocaleListWrapper {
    /**
     * A shared zero-length array, used for every list built from no locales.
     */
    @NonNull public static final Locale[] EMPTY_LOCALES;

    @Override @Nullable public final Object getWrapped() {
        return null;
    }

    /** Crea la lista a partir de los locales dados, omitiendo los repetidos. */
    public LocaleListPlatformless(@NonNull Locale... locales) {
        if (0 == locales.length) this.locales = EMPTY_LOCALES;
        else {
            final ArrayList<Locale> localeList = new ArrayList<>();
            final HashSet<Locale> seenLocales = new HashSet<>();
            final StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < locales.length; ++i) {
                final Locale locale2 = locales[i];
                // A null entry stops construction, with its index in the message, e.g. "list[2] is
                // null".
                if (null == locale2) throw new NullPointerException("list[" + i + "] is null");
                else if (!seenLocales.contains(locale2)) { final Locale locale = (Locale) locale2.clone(); localeList.add(locale); stringBuilder.append(locale.getLanguage());
                    final String country = locale.getCountry(); if (null != country && !country.isEmpty()) stringBuilder.append('-').append(locale.getCountry());
                    if (i < locales.length - 1) stringBuilder.append(',');

                    // Recording each kept locale makes later equal entries skip, so each locale
                    // keeps only its first position: (es_ES, en, es_ES) becomes [es_ES, en]. The
                    // stored entry is a clone of the argument.
                    seenLocales.add(locale);
                }
            }

            this.locales = localeList.toArray(new Locale[0]);
        }
    }
    @NonNull public final Locale[] locales;
    @Override @Nullable public final Locale get(int index) {
        // Indexes out of range, negative ones included, return null instead of throwing.
        return 0 <= index && index < this.locales.length ? this.locales[index] : null;
    }
    @Override public final boolean equals(@Nullable Object other) {
        // Equality depends on order as well as content, so [es, en] differs from [en, es].
        if (other == this) return true;
        else if (other instanceof LocaleListPlatformless) {
            final Locale[] otherLocales = ((LocaleListPlatformless) other).locales;
            if (this.locales.length != otherLocales.length) return false;
            else {
                for (int i = 0; i < this.locales.length; ++i) if (!this.locales[i].equals(otherLocales[i])) return false;
                return true;
            }
        } else return false;
    }
    @Override public final int hashCode() {
        int result = 1;
        // The fold over element hashes with a factor of 31 depends on order, matching the equals
        // above.
        for (final Locale t : this.locales) result = 31 * result + t.hashCode();
        return result;
    }

    @Override @NonNull public final String toString() {
        final StringBuilder stringBuilder = new StringBuilder("[");

        // The text is the locales' toString values, separated by commas, inside brackets, e.g.
        // "[es_ES,en]".
        for (int i = 0; i < this.locales.length; ++i) { stringBuilder.append(this.locales[i]); if (i < this.locales.length - 1) stringBuilder.append(','); }

        return stringBuilder.append("]").toString();
    }

    static {
        EMPTY_LOCALES = new Locale[0];
        new Locale("en", "XA");
        new Locale("ar", "XB");
        LocaleListCompat.forLanguageTag("en-Latn");
    }
}
