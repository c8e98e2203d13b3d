package app.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.jalmevio.horarios.free.R;
import es.jalmevio.horarios.vistas.VistaHorarios;

import schedules.ScheduleResult;
import model.stop.Trip;

/**
 * Items of a list containing the downloaded timetables. It shows
 * the name, departure time, arrival time and travel time of each train.
 */
public final class TimetableAdapter extends BaseAdapter
{
	/** Active {@link VistaHorarios} in the interface of the app. */
	public final VistaHorarios view;
	/** Inflater used to inflate each item view. */
	public final LayoutInflater inflater;
	/** Descarga de horarios actualmente mostrados. */
	public ScheduleResult schedule;
	/** Si se muestran todos los trenes, sin quitar los del inicio. */
	public boolean showAll;

	/**
	 * Construye y configura un adaptador para crear vistas nuevas a partir del contexto de un VistaHorarios.
	 * @param view - vista de horarios activa.
	 */
	public TimetableAdapter(VistaHorarios view)
	{
		this.view = view;
		this.inflater = LayoutInflater.from(view.getContext());
		this.schedule = null;
		this.showAll = false;
	}

	/**
	 * Calcula cuantas entradas quitar del inicio del conjunto de trenes por mostrar.
	 * 
	 * @return rowsToSkip - Cuantas entradas quitar del inicio de la descarga.
	 */
	public final int getOffset()
	{
		int rowsToSkip;
		rowsToSkip = !this.showAll && this.schedule.firstVisible != this.schedule.trips.size() ? this.schedule.firstVisible : 0;
		return rowsToSkip;
	}

	@Override
	public final int getCount()
	{
		int count;
		count = this.schedule == null ? 0 : this.schedule.trips.size() - this.getOffset();
		return count;
	}

	@Override
	public final Object getItem(int position)
	{
		int rowNumber;
		rowNumber = this.getOffset() + position;
		return this.schedule.trips.get(rowNumber);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View row, ViewGroup parent)
	{
		RowHolder holder;
		if (row == null)
		{
			row = this.inflater.inflate(R.layout.fila_horarios, parent, false);
			holder = new RowHolder();
			holder.selectedTrain = null;
			holder.container = (ViewGroup) row;
			holder.trainName = row.findViewById(R.id.textoTren);
			holder.departureText = row.findViewById(R.id.textoSalida);
			holder.arrivalText = row.findViewById(R.id.textoLlegada);
			holder.durationText = row.findViewById(R.id.textoDuracion);
			row.setTag(holder);
		}
		else
		{
			holder = (RowHolder) row.getTag();
		}
		int rowNumber = this.getOffset() + position;
		Trip currentTrain = this.schedule.trips.get(rowNumber);
		if (currentTrain != holder.selectedTrain)
		{
			holder.selectedTrain = currentTrain;
			holder.trainName.setText(currentTrain.title);
			holder.trainName.setSelected(true);
			holder.departureText.setText(currentTrain.startTime.toString());
			holder.arrivalText.setText(currentTrain.endTime.toString());
			holder.durationText.setText(currentTrain.travelTime.toString());
			holder.container.setBackgroundResource(currentTrain.nextDay ? R.drawable.fondo_fila_horarios_oscura : R.drawable.fondo_fila_horarios_clara);
		}
		return row;
	}

	@Override
	public final void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
		View divider = this.view.findViewById(R.id.viewLineaSeparadoraHorarios);
		if (divider != null)
		{
			divider.setVisibility(this.isEmpty() ? View.INVISIBLE : View.VISIBLE);
		}
	}

	/**
	 * Maintains a reference to the subviews of an item of
	 * a {@link TimetableAdapter}, for them to be reused.
	 */
	public static final class RowHolder
	{
		/** Tren mostrado en esta fila. */
		public Trip selectedTrain;
		/** El contenedor mostrado en esta fila. */
		public ViewGroup container;
		/** Nombre del tren. */
		public TextView trainName;
		/** Texto de salida del tren. */
		public TextView departureText;
		/** Texto de llegada del tren. */
		public TextView arrivalText;
		/** Texto de duracion del viaje. */
		public TextView durationText;
	}
}
