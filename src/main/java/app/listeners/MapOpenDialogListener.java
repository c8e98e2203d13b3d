package app.listeners;

import android.content.DialogInterface;

import es.jalmevio.horarios.free.R;
import es.jalmevio.horarios.vistas.VistaDetalles;
import es.jalmevio.horarios.vistas.VistaMapa;
import text.Strings;

/**
 * A listener that opens the map from a dialog.
 */
public final class MapOpenDialogListener implements DialogInterface.OnClickListener {

	/**
	 * Indicates the dialog clicking listener.
	 */
	public final MapDialogClickListener owner;

	/**
	 * Creates a listener for the specified dialog.
	 * @param owner the dialog clicking listener
	 */
	public MapOpenDialogListener(final MapDialogClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Muestra en el mapa el tren seleccionado
		dialog.dismiss();

		final String url;
		{
			final VistaDetalles detalles = owner.detalles;

			// indiceTren must be a valid index into trips, or elementAt throws
			// ArrayIndexOutOfBoundsException.
			url = owner.generarDireccionMapa(detalles.horarioActual.trips.elementAt(detalles.indiceTren),
					detalles.model.selectedDay);
		}

		// Navigation happens before loadUrl. The map view is looked up from the root view, so it
		// must live in the same hierarchy as the details view.
		owner.detalles.navigateTo(R.id.vistaMapa);
		((VistaMapa) owner.detalles.getRootView().findViewById(R.id.vistaMapa))
				.mapWebView.loadUrl(Strings.concat(url, "&v=2.6"));
	}
}
