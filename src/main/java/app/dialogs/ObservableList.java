package app.dialogs;

import java.util.Iterator;
import java.util.Vector;

import model.stop.FavoriteRoute;

/**
 * List of favorite routes that tells its listeners when it changes.
 */
public final class ObservableList implements Iterable<FavoriteRoute>
{
	/**
	 * Receives the changes of an {@link ObservableList}.
	 */
	public interface Listener
	{
		void onChanged();
	}

	public final Vector<FavoriteRoute> items = new Vector<FavoriteRoute>();
	public final Vector<Listener> listeners = new Vector<Listener>();

	/**
	 * Callers that change items directly call this afterwards.
	 */
	public final void notifyListeners()
	{
		for (Listener listener : this.listeners)
			listener.onChanged();
	}

	public final int size()
	{
		return this.items.size();
	}

	public final FavoriteRoute get(int index)
	{
		return this.items.get(index);
	}

	public final boolean contains(FavoriteRoute route)
	{
		return this.items.contains(route);
	}

	public final boolean isEmpty()
	{
		return this.items.isEmpty();
	}

	public final void remove(FavoriteRoute route)
	{
		this.items.remove(route);
		this.notifyListeners();
	}

	@Override
	public final Iterator<FavoriteRoute> iterator()
	{
		return this.items.iterator();
	}
}
