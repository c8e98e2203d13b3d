package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import es.jalmevio.horarios.free.R;
import es.jalmevio.horarios.vistas.SelectorVistas;
import es.jalmevio.horarios.vistas.VistaDetalles;

import net.simonvt.menudrawer.MenuDrawer;

import model.stop.TimeOfDay;
import model.stop.Trip;

/**
 * Click listener for the buttons of a {@link SelectorVistas}: going back,
 * or adding the selected train to the calendar.
 */
public final class SelectorClickListener implements View.OnClickListener
{
	/**
	 * Internal value that selects which action {@link #onClick} performs.
	 */
	public final int type;
	/** Active {@link SelectorVistas} in the interface of the app. */
	public final SelectorVistas selector;

	/**
	 * Builds and configures a click listener to the event bar.
	 * 
	 * @param selector Active {@link SelectorVistas} in the interface of the app.
	 * @param type Action performed on click.
	 */
	public SelectorClickListener(SelectorVistas selector, int type)
	{
		this.type = type;
		this.selector = selector;
	}

	@Override
	public final void onClick(View view)
	{
		switch (this.type)
		{
			case 0:
				if (this.selector.menuDrawer.getTouchMode() == MenuDrawer.TOUCH_MODE_NONE)
				{
					this.selector.gestionarAtras();
					break;
				}
				else
				{
					this.selector.menuDrawer.toggleMenu();
					break;
				}
			default:
				this.selector.menuDrawer.closeMenu();
				VistaDetalles detalles = this.selector.findViewById(R.id.vistaDetalles);
				Trip tren = detalles.horarioActual.trips.elementAt(detalles.indiceTren);
				long departureTime = tren.toMillis(detalles.model.selectedDay);
				TimeOfDay travelTime = tren.travelTime;
				long departureMillis = travelTime.hour * 3600000L + departureTime;
				long arrivalMillis = departureMillis + travelTime.minute * 60000L;

				// Creates a new bundle with origin and destination stations,
				// travel description, departure time and arrival time in milliseconds
				Bundle bundle = new Bundle();
				bundle.putString("origen", detalles.model.selected.origin.name);
				bundle.putString("destino", detalles.model.selected.destination.name);
				bundle.putString("descripcionCorta", tren.describe());
				bundle.putLong("salidaEnMilisegundos", departureTime);
				bundle.putLong("llegadaEnMilisegundos", arrivalMillis);
				
				// Builds the calendar event from the bundle
				String origin = bundle.getString("origen");
				String stops = origin + " - " + bundle.getString("destino");
				String description = bundle.getString("descripcionCorta");
				long startTime = bundle.getLong("salidaEnMilisegundos");
				long endTime = bundle.getLong("llegadaEnMilisegundos");
				
				Intent intent = new Intent(Intent.ACTION_EDIT);
				intent.setType("vnd.android.cursor.item/event");
				intent.putExtra("title", "Tren " + stops);
				intent.putExtra("description", description);
				intent.putExtra("beginTime", startTime);
				intent.putExtra("endTime", endTime);
				intent.putExtra("allDay", false);
				intent.putExtra("eventLocation", this.selector.getContext().getString(R.string.plantilla_estacion_de, origin));
				try
				{
					this.selector.getContext().startActivity(intent);
				}
				catch (ActivityNotFoundException e)
				{
					Toast.makeText(this.selector.getContext(), this.selector.getContext().getString(R.string.avisar_no_hay_calendario), Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
}
