package app.dialogs;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import app.stations.Station;
import networks.Network;

/**
 * Crea los adaptadores del selector de destino.
 */
public final class SpinnerAdapterFactory {

	/**
	 * Crea el adaptador con las estaciones de la red menos el origen, con la misma fila
	 * desplegable que el selector de origen.
	 * @param context Indica el contexto
	 * @param network Indica la red
	 * @param origin Indica la estación de origen
	 * @return el adaptador de destinos
	 */
	public static ArrayAdapter<Station> createAdapter(final Context context, final Network network, final Station origin) {
		final ArrayList<Station> destinos = new ArrayList<Station>();
		for (final Station estacion : network.getDataSource().getStations()) {
			if (!estacion.equals(origin)) {
				destinos.add(estacion);
			}
		}
		final ArrayAdapter<Station> adapter = new ItemSpinnerAdapter(context, destinos);
		adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
		return adapter;
	}

}
