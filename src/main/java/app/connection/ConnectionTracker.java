/*
 * Binds and unbinds Android services, keeping a shared map of connections so that unbind can tell
 * the ones bind recorded from all others. For a target with a package name, bind first checks that
 * package's application flags. It records the connection before binding and drops it again if
 * binding returns false or throws. DirectServiceConnection instances never enter the map.
 * getInstance lazily creates one shared tracker.
 */
package app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import app.compat.BindCompat;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import app.common.Checks;
import app.common.DirectServiceConnection;

import app.scheduling.PackageLookup;

public final class ConnectionTracker
{
	/**
	 * Monitor used only by getInstance while creating the instance.
	 */
	public static final Object lock = new Object();

	/**
	 * Volatile, so a thread that reads it outside the lock sees a fully built tracker.
	 */
	public static volatile ConnectionTracker instance;
	/**
	 * Each ServiceConnection maps to itself; an entry means bind recorded it and unbind has not
	 * yet removed it.
	 */
	public final ConcurrentHashMap connections = new ConcurrentHashMap();

	public final boolean bind(Context ctx, String str, Intent active, ServiceConnection dead, int flags, Executor ex)
	{
		boolean bound = false;
		ComponentName componentName = active.getComponent();
		if (componentName != null)
		{
			String packageName = componentName.getPackageName();
			"com.google.android.gms".equals(packageName);
			// A package that cannot be found is not treated as stopped, so binding still goes
			// ahead.
			try
			{
				// 0x200000: the target package is in the stopped state
				if ((PackageLookup.from(ctx).getApplicationInfo(packageName, 0).flags & 2097152) != 0)
				{
					Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
					return false;
				}
			}
			catch (PackageManager.NameNotFoundException ignore)
			{
			}
		}
		if (!(dead instanceof DirectServiceConnection))
		{
			ConcurrentHashMap connections = this.connections;
			// A non-null result means the connection was already recorded; the warning fires only
			// when the stored object is a different instance.
			ServiceConnection conn = (ServiceConnection) connections.putIfAbsent(dead, dead);
			if (conn != null && dead != conn)
			{
				Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", dead, str, active.getAction()));
			}
			try
			{
				// From API 29 (Q), when an executor is given, binding goes through BindCompat;
				// otherwise ex is ignored.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ex != null)
				{
					bound = BindCompat.bindService(flags, ctx, active, dead, ex);
				}
				else
				{
					bound = ctx.bindService(active, dead, flags);
				}
			}
			catch (Throwable throwable)
			{
				// Removing the entry before rethrowing keeps a failed bind from leaving a record
				// for unbind to act on.
				connections.remove(dead, dead);
				throw throwable;
			}
			if (!bound)
			{
				connections.remove(dead, dead);
				return false;
			}
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ex != null)
		{
			bound = BindCompat.bindService(flags, ctx, active, dead, ex);
		}
		else
		{
			bound = ctx.bindService(active, dead, flags);
		}
		return bound;
	}

	public final void unbind(Context ctx, ServiceConnection dead)
	{
		// Direct connections and connections this tracker never recorded skip to the plain
		// unbindService call below.
		if (dead instanceof DirectServiceConnection || !this.connections.containsKey(dead))
		{
		}
		else
		{
			try
			{
				ServiceConnection serviceConnection = (ServiceConnection) this.connections.get(dead);
				try
				{
					ctx.unbindService(serviceConnection);
				}
				catch (IllegalArgumentException | NoSuchElementException | IllegalStateException ignore)
				{
				}
				// Returning skips the second unbind below; the finally still drops the entry, even
				// if unbinding throws.
				return;
			}
			finally
			{
				this.connections.remove(dead);
			}
		}
		try
		{
			ctx.unbindService(dead);
		}
		catch (IllegalArgumentException | NoSuchElementException | IllegalStateException ignore)
		{
		}
	}

	/**
	 * The check outside the lock avoids locking once the instance exists; the check inside stops
	 * two threads from both creating one.
	 */
	public static ConnectionTracker getInstance()
	{
		if (instance == null)
		{
			synchronized (lock)
			{
				if (instance == null)
				{
					instance = new ConnectionTracker();
				}
			}
		}
		ConnectionTracker tracker = instance;
		Checks.notNull(tracker);
		return tracker;
	}
}
