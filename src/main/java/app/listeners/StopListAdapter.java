package app.listeners;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.jalmevio.horarios.free.R;

import java.util.Locale;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import app.scheduling.ScheduleHelper;

/**
 * Items of a list containing all stops of a connection. Each station
 * name is drawn in black or dark grey, depending on the selected interval,
 * and transfer stations are marked.
 */
public final class StopListAdapter extends BaseAdapter
{
	/** Stores the stops currently shown. They are replaced every time new stops are loaded. */
	public final Vector<StopEntry> stops;
	/** Stores the color used to draw the station names highlighted. */
	public final int blackColor;
	/** Stores the color used to draw the station names not highlighted. */
	public final int darkGreyColor;
	/** Inflater used to inflate each item view. */
	public final LayoutInflater inflater;
	/** Departure time of the selected interval. */
	public String selectedDeparture;
	/** Arrival time of the selected interval. */
	public String selectedArrival;

	/**
	 * Builds a view adapter that creates new views from the given context.
	 * 
	 * @param context Application context.
	 */
	public StopListAdapter(Context context)
	{
		this.inflater = LayoutInflater.from(context);
		this.stops = new Vector<StopListAdapter.StopEntry>();
		Resources res = context.getResources();
		this.blackColor = res.getColor(R.color.negro);
		this.darkGreyColor = res.getColor(R.color.gris_oscuro);
	}

	/**
	 * Receives the JSON text that contains the stations that must be shown in the
	 * list. If the text cannot be parsed, the list is left empty.
	 * 
	 * @param stations A JSON array of objects with "estacion", "horaLlegada", "horaSalida" and optionally "esTransbordo".
	 * @param selectedDeparture Departure time of the selected interval.
	 * @param selectedArrival Arrival time of the selected interval.
	 */
	public final void loadStops(String stations, String selectedDeparture, String selectedArrival)
	{
		Vector<StopEntry> entries = this.stops;
		try
		{
			entries.clear();
			JSONArray array = new JSONArray(stations);
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject stop = array.getJSONObject(i);
				StopEntry stopEntry = new StopEntry();
				stopEntry.station = stop.getString("estacion");
				stopEntry.arrivalTime = stop.getString("horaLlegada");
				stopEntry.departureTime = stop.getString("horaSalida");
				stopEntry.transfer = stop.has("esTransbordo") && stop.getBoolean("esTransbordo");
				entries.add(stopEntry);
			}
			this.selectedDeparture = selectedDeparture;
			this.selectedArrival = selectedArrival;
		}
		catch (Exception e)
		{
			entries.clear();
		}
		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount()
	{
		return this.stops.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return this.stops.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View row, ViewGroup parent)
	{
		StopViewHolder stopViewHolder;
		if (null == row)
		{
			row = this.inflater.inflate(R.layout.fila_pantalla_detalles, parent, false);
		}
		if (null == row.getTag())
		{
			stopViewHolder = new StopViewHolder();
			stopViewHolder.stationView = row.findViewById(R.id.textViewParadaNombreEstacion);
			stopViewHolder.arrivalView = row.findViewById(R.id.textViewParadaHoraLlegada);
			stopViewHolder.departureView = row.findViewById(R.id.textViewParadaHoraSalida);
			stopViewHolder.upArrow = row.findViewById(R.id.imageParadaPalitoArriba);
			stopViewHolder.downArrow = row.findViewById(R.id.imageParadaPalitoAbajo);
			stopViewHolder.transferMask = row.findViewById(R.id.imageParadaMascaraTransbordo);
			row.setTag(stopViewHolder);
		}
		else
		{
			stopViewHolder = (StopViewHolder) row.getTag();
		}
		StopEntry entry = this.stops.get(position);
		stopViewHolder.stationView.setText(ScheduleHelper.capitalizeWords(entry.station.toLowerCase(Locale.getDefault())));
		stopViewHolder.arrivalView.setText(entry.arrivalTime);
		stopViewHolder.departureView.setText(entry.departureTime);
		if (selectedDeparture.length() > 0 && selectedArrival.length() > 0)
		{
			if (!selectedDeparture.equals(entry.departureTime) && !selectedArrival.equals(entry.arrivalTime))
			{
				stopViewHolder.stationView.setTextColor(this.darkGreyColor);
			}
			else
			{
				stopViewHolder.stationView.setTextColor(this.blackColor);
			}
		}
		else
		{
			stopViewHolder.stationView.setTextColor(this.blackColor);
		}
		if (entry.transfer)
		{
			stopViewHolder.stationView.setTextColor(this.blackColor);
			stopViewHolder.transferMask.setVisibility(View.VISIBLE);
		}
		else
		{
			stopViewHolder.transferMask.setVisibility(View.INVISIBLE);
		}
		if (position == 0)
		{
			stopViewHolder.upArrow.setVisibility(View.INVISIBLE);
		}
		else
		{
			stopViewHolder.upArrow.setVisibility(View.VISIBLE);
		}
		if (position == this.stops.size() - 1)
		{
			stopViewHolder.downArrow.setVisibility(View.INVISIBLE);
		}
		else
		{
			stopViewHolder.downArrow.setVisibility(View.VISIBLE);
		}
		return row;
	}

	/**
	 * All the information about a stop found inside a JSON array.
	 */
	public static final class StopEntry
	{
		public String station;
		public String arrivalTime;
		public String departureTime;
		public boolean transfer;
	}

	/**
	 * Maintains a reference to the subviews of an item of
	 * a {@link StopListAdapter}, for them to be reused.
	 */
	public static final class StopViewHolder
	{
		/** Shows the name of each station of the link. */
		public TextView stationView;
		/** Shows the arrival time of each station of the route. */
		public TextView arrivalView;
		/** Shows the departure time of each station of the route. */
		public TextView departureView;
		/** Image above the station, hidden for the first stop. */
		public ImageView upArrow;
		/** Image below the station, hidden for the last stop. */
		public ImageView downArrow;
		/** Image that indicates a station is a transfer. */
		public ImageView transferMask;
	}
}
