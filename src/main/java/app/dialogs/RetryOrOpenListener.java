package app.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.listeners.MapDialogClickListener;
import es.jalmevio.horarios.vistas.VistaDetalles;

/**
 * Listener del botón del navegador del diálogo de mapa: abre el mapa del tren en el navegador.
 */
public final class RetryOrOpenListener implements DialogInterface.OnClickListener {

	/**
	 * Indica el listener del botón de mapa.
	 */
	public final MapDialogClickListener owner;

	/**
	 * Crea un nuevo listener para el diálogo de mapa indicado.
	 * @param action Indica el botón; solo se usa el del navegador
	 * @param owner Indica el listener del botón de mapa
	 */
	public RetryOrOpenListener(final int action, final MapDialogClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		final VistaDetalles detalles = this.owner.detalles;
		final String url = this.owner.generarDireccionMapa(detalles.horarioActual.trips.elementAt(detalles.indiceTren), detalles.model.selectedDay);
		detalles.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

}
