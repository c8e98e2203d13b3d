/*
 * Keeps the app's persisted user state in a private SharedPreferences file: the chosen network
 * with its last origin and destination, the favorite routes, the selected day and per-key alert
 * counters. The constructor restores everything from preferences. Favorites are written back by
 * onChanged whenever the observable list notifies, while the current selection is written only
 * when saveSelection is called. selectRoute and saveSelection share the per-network key scheme
 * built by getOriginKey and getDestinationKey, so each network remembers its own last pair of
 * stations.
 */
package model.stop;

import android.content.Context;
import android.content.SharedPreferences;

import es.jalmevio.horarios.App;

import java.util.Hashtable;

import app.dialogs.ObservableList;
import app.stations.Station;
import networks.Network;
import text.Strings;

public final class AppSettings implements ObservableList.Listener
{
	/**
	 * Appends a fixed suffix to the network key, giving one destination entry per network;
	 * getOriginKey does the same with its own suffix.
	 */
	public static String getDestinationKey(String storedKey)
	{
		return Strings.concat(storedKey, "_estacionDestino");
	}
	public static String getOriginKey(String storedKey)
	{
		return Strings.concat(storedKey, "_estacionOrigen");
	}

	public AppSettings()
	{
		this.prefs = App.instance.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
		this.selectedDay = new CalendarDay();
		this.selected = null;
		{
			String networkKey = this.prefs.getString("nucleo", null);
			if (networkKey != null)
				this.selectRoute(Network.byKey.get(networkKey));
		}
		this.favorites = new ObservableList();
		// Favorites are stored as one comma-separated string of triples, in the layout onChanged
		// writes: network key, origin code, destination code, repeated for each favorite.
		String favs = this.prefs.getString("favoritos", "");
		if (favs.length() > 0)
		{
			String[] parts = favs.split(",");
			for (int i = 0; i < parts.length; i += 3)
			{
				String networkKey = parts[i];
				Network network = Network.byKey.get(networkKey);
				// A favorite whose network key or station codes no longer resolve is dropped here,
				// and the next save by onChanged removes it from preferences too.
				if (network == null)
					continue;
				Station[] stations = network.getDataSource().getStations();
				Station origin = Station.findByCode(stations, parts[i + 1]);
				Station destination = Station.findByCode(stations, parts[i + 2]);
				if ((origin == null) || (destination == null))
					continue;
				this.favorites.items.add(new FavoriteRoute(network, origin, destination));
				this.favorites.notifyListeners();
			}
		}
		// The listener is registered only after loading, so the notifications raised while
		// rebuilding the list do not call onChanged and rewrite the same string.
		this.favorites.listeners.add(this);
		this.alerts = new Hashtable<String, Integer>();
		// Each counter starts at 2 when no value is stored; consumeAlert counts it down.
		this.alerts.put("avisoCercanias", this.prefs.getInt("avisoCercanias", 2));
		this.alerts.put("avisoCercaniasAM", this.prefs.getInt("avisoCercaniasAM", 2));
	}

	@Override
	public final void onChanged()
	{
		SharedPreferences.Editor prefsChanger = this.prefs.edit();
		if (this.favorites != null)
		{
			StringBuilder codeBuilder = new StringBuilder();
			for (FavoriteRoute fav : this.favorites)
			{
				if (codeBuilder.length() > 0)
					codeBuilder.append(",");
				codeBuilder.append(fav.network.key);
				codeBuilder.append(",");
				codeBuilder.append(fav.origin.code);
				codeBuilder.append(",");
				codeBuilder.append(fav.destination.code);
			}
			prefsChanger.putString("favoritos", codeBuilder.toString());
		}
		prefsChanger.apply();
	}

	/**
	 * Restores the stored origin and destination only when both keys exist and both codes resolve
	 * in the network's station list. Otherwise it falls back to the network's first two stations.
	 * A null network clears the selection.
	 */
	public final void selectRoute(Network network)
	{
		if (network != null)
		{
			Station[] stations = network.getDataSource().getStations();
			Station entryStation = null, exitStation = null;
			String networkKey = network.key;
			if (this.prefs.contains(AppSettings.getOriginKey(networkKey)) && this.prefs.contains(AppSettings.getDestinationKey(networkKey)))
			{
				entryStation = Station.findByCode(stations, this.prefs.getString(AppSettings.getOriginKey(networkKey), ""));
				exitStation = Station.findByCode(stations, this.prefs.getString(AppSettings.getDestinationKey(networkKey), ""));
			}
			if ((entryStation == null) || (exitStation == null))
			{
				entryStation = stations[0];
				exitStation = stations[1];
			}
			this.selected = new FavoriteRoute(network, entryStation, exitStation);
		}
		else
			this.selected = null;
	}

	/**
	 * Returns true and persists the decremented count while the count is positive; for example,
	 * from 2 it returns true, then true, then false on every later call.
	 */
	public final boolean consumeAlert(String alertId)
	{
		int alerts = this.alerts.get(alertId);
		if (alerts > 0)
		{
			alerts -= 1;
			this.alerts.put(alertId, alerts);
			this.prefs.edit().putInt(alertId, alerts).apply();
			return true;
		}
		return false;
	}

	/**
	 * Writes the network key and that network's origin and destination codes, which selectRoute
	 * reads back on the next start; with no selection it applies an empty edit.
	 */
	public final void saveSelection()
	{
		SharedPreferences.Editor prefsChanger = this.prefs.edit();
		if (this.selected != null)
		{
			prefsChanger.putString("nucleo", this.selected.network.key);
			prefsChanger.putString(AppSettings.getOriginKey(this.selected.network.key), this.selected.origin.code);
			prefsChanger.putString(AppSettings.getDestinationKey(this.selected.network.key), this.selected.destination.code);
		}
		prefsChanger.apply();
	}

	// State

	public final SharedPreferences prefs;

	/**
	 * The day whose timetables are shown: today until another day is picked.
	 */
	public CalendarDay selectedDay;

	/**
	 * List of known favorites.
	 */
	public final ObservableList favorites;

	/**
	 * Last search selection made.
	 */
	public FavoriteRoute selected;

	public final Hashtable<String, Integer> alerts;
}
