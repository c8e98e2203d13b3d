/*
 * Holds a network and two stations, with equality and hashing defined over all three.
 */
package model.stop;

import app.stations.Station;
import networks.Network;

/**
 * A route between two stations of one network, as selected or kept among the favorites.
 */
public final class FavoriteRoute
{
	public FavoriteRoute(Network inNetwork, Station inOrigin, Station inDestination)
	{
		this.network = inNetwork;
		this.origin = inOrigin;
		this.destination = inDestination;
	}

	public final boolean equals(Object other)
	{
		boolean result = (this == other);
		if (!result && (other instanceof FavoriteRoute))
		{
			FavoriteRoute otherRoute = (FavoriteRoute) other;
			result = (this.network == otherRoute.network) && this.origin.equals(otherRoute.origin) && this.destination.equals(otherRoute.destination);
		}
		return result;
	}

	public final int hashCode()
	{
		// Equal routes hold the same network object and equal stations, so they sum to the same
		// value; a route and its reverse also sum alike, since addition ignores order.
		return this.network.id + this.origin.hashCode() + this.destination.hashCode();
	}

	public final Network network;
	public final Station origin;
	public final Station destination;
}
