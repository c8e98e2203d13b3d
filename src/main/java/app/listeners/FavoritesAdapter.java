package app.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.jalmevio.horarios.MainActivity;
import es.jalmevio.horarios.free.R;

import app.dialogs.ObservableList;
import model.stop.FavoriteRoute;

/**
 * Items of a list containing all user's favorite routes.
 * Shows the origin and destination and the network that contains
 * the connection.
 */
public final class FavoritesAdapter extends BaseAdapter implements ObservableList.Listener
{
	/** Inflater used to inflate each item view. */
	public final LayoutInflater inflater;
	/** List of favorite routes; this adapter listens for its changes. */
	public final ObservableList favorites;

	/**
	 * Builds an adapter that contains all current favorite routes.
	 * 
	 * @param context Application context.
	 */
	public FavoritesAdapter(Context context)
	{
		this.inflater = LayoutInflater.from(context);
		this.favorites = MainActivity.settings.favorites;
		this.favorites.listeners.add(this);
	}

	@Override
	public final int getCount()
	{
		return this.favorites.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return this.favorites.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View row, ViewGroup parent)
	{
		FavoriteViewHolder holder;
		FavoriteRoute item = this.favorites.get(position);
		if (null == row)
		{
			row = this.inflater.inflate(R.layout.fila_favoritos, null);
		}
		if (null == row.getTag())
		{
			holder = new FavoriteViewHolder();
			holder.routeName = row.findViewById(R.id.textViewRed);
			holder.originName = row.findViewById(R.id.textViewOrigen);
			holder.destinationName = row.findViewById(R.id.textViewDestino);
			row.setTag(holder);
		}
		else
		{
			holder = (FavoriteViewHolder) row.getTag();
		}
		holder.route = item;
		holder.routeName.setText(row.getContext().getString(item.network.nameRes));
		holder.originName.setText(item.origin.name);
		holder.destinationName.setText(item.destination.name);
		return row;
	}

	@Override
	public final void onChanged()
	{
		this.notifyDataSetChanged();
	}

	/**
	 * Maintains a reference to the subviews of an item of
	 * a {@link FavoritesAdapter}, for them to be reused.
	 * It shows the origin station, destination station and
	 * network name of a route.
	 */
	public static final class FavoriteViewHolder
	{
		/** Shows the name of the network which contains the favorite. */
		public TextView routeName;
		/** Shows the name of the origin station of the favorite. */
		public TextView originName;
		/** Shows the name of the destination station of the favorite. */
		public TextView destinationName;
		/** The favorite shown in the row. */
		public FavoriteRoute route;
	}
}
