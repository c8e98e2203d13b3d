/*
 * Keeps two untyped fields, cache and data, and each method casts them to the type it needs. Which
 * constructor built the object therefore decides which methods work: bindArgs reads cache as an
 * Object[], m reads cache as a Context and data as a String, and removeListener reads cache as a
 * Registry and data as a Listener. A mismatched pair fails with ClassCastException.
 */
package app.garsanor;

import a2.AppContainer;

import android.content.Context;

import com.google.android.gms.internal.ads.i10;
import com.google.android.gms.internal.ads.qj;

import a1.Binder2;

import d2.PreferenceStore;
import d2.SqlStatement;

import g3.TimetableRequest;

import m3.Listener;
import m3.ListenerList;
import m3.Source;

import t2.Registry;

/**
 * Library members once merged into GarsanorTimetableSource, moved here unchanged (the constructors
 * keep that name, and they use its fields cache and data). Nothing in the app calls them; the pom
 * keeps this file out of the build.
 */
public final class GarsanorTimetableSourceLeftovers implements SqlQuery, i10, Source {
    /**
     * Whatever bindArgs will bind, an Object[] or null, goes into cache; the second argument goes
     * into data.
     */
    public GarsanorTimetableSource(Object selectSql, Object deleteSql) {
        this.cache = selectSql;
        this.data = deleteSql;
    }

    /**
     * Indices are 1-based, so the first argument is bound at 1. Float is widened to double.
     * Booleans become 1 or 0.
     */
    @Override
    public final void bindArgs(Binder2 binder) {
        // A null array binds nothing and does not throw.
        Object[] args = (Object[]) this.cache;
        if (args != null) {
            int i = 0;
            for (Object arg : args) {
                i++;
                if (arg == null) {
                    binder.bindNull(i);
                } else if (arg instanceof byte[]) {
                    binder.bindBlob(i, (byte[]) arg);
                } else if (arg instanceof Float) {
                    binder.bindDouble(i, ((Float) arg).floatValue());
                } else if (arg instanceof Double) {
                    binder.bindDouble(i, ((Double) arg).doubleValue());
                } else if (arg instanceof Long) {
                    binder.bindLong(i, ((Long) arg).longValue());
                } else if (arg instanceof Integer) {
                    binder.bindLong(i, ((Integer) arg).intValue());
                } else if (arg instanceof Short) {
                    binder.bindLong(i, ((Short) arg).shortValue());
                } else if (arg instanceof Byte) {
                    binder.bindLong(i, ((Byte) arg).byteValue());
                } else if (arg instanceof String) {
                    // bindString takes the value before the index, the reverse of the other binder
                    // calls.
                    binder.bindString((String) arg, i);
                } else if (!(arg instanceof Boolean)) {
                    // The Boolean test comes after this throw, so a Character at index 3, for
                    // example, fails here with "Cannot bind … at index 3".
                    throw new IllegalArgumentException("Cannot bind " + arg + " at index " + i
                            + " Supported types: null, byte[], float, double, long, int, short, byte, string");
                } else if (((Boolean) arg).booleanValue()) {
                    binder.bindLong(i, 1L);
                } else {
                    binder.bindLong(i, 0L);
                }
            }
        }
    }

    /**
     * The ListenerList argument is not read; the listener to drop is taken from data and the
     * registry from cache.
     */
    @Override
    public final void removeListener(ListenerList listenerList) {
        ((Registry) this.cache).listeners.remove((Listener) this.data);
    }

    @Override
    public final boolean m(String str) {
        SqlStatement statement = PreferenceStore.statement;
        PreferenceStore preferenceStore = AppContainer.instance.preferenceStore;
        // Stores str under the key held in data, using the Context held in cache. The call returns
        // true without checking the save.
        PreferenceStore.save((Context) this.cache, (String) this.data, str);
        return true;
    }

    @Override
    public final String getData() {
        // An object built from a TimetableRequest fails this cast.
        return (String) this.data;
    }

    public static GarsanorTimetableSource create() {
        // Neither field holds a String or an Object[], so getData and bindArgs fail their casts on
        // this object.
        return new GarsanorTimetableSource(new qj(null), new qj());
    }

    public GarsanorTimetableSource(TimetableRequest timetableRequest) {
        // cache stays null, so bindArgs binds nothing.
        this.data = timetableRequest;
    }

    /**
     * getData returns this city; cache is null, so bindArgs binds nothing.
     */
    public GarsanorTimetableSource(String city) {
        this.data = city;
        this.cache = null;
    }
}
