package app.dialogs;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import app.stations.Station;

/**
 * Adaptador de estaciones para los selectores de origen y destino.
 */
public final class ItemSpinnerAdapter extends ArrayAdapter<Station> {

	/**
	 * Crea un nuevo adaptador con las estaciones indicadas.
	 * @param context Indica el contexto
	 * @param stations Indica las estaciones
	 */
	public ItemSpinnerAdapter(final Context context, final List<Station> stations) {
		super(context, android.R.layout.simple_spinner_item, stations);
	}

}
