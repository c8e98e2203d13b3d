package app.dialogs;

import android.content.DialogInterface;

/**
 * Listener que guarda cada marca del diálogo de descarga en el array compartido.
 */
public final class CheckedItemsListener implements DialogInterface.OnMultiChoiceClickListener {

	/**
	 * Indica qué trayectos están marcados.
	 */
	public final boolean[] marcados;

	/**
	 * Crea un nuevo listener sobre el array indicado.
	 * @param marcados Indica qué trayectos están marcados
	 */
	public CheckedItemsListener(final boolean[] marcados) {
		this.marcados = marcados;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which, final boolean isChecked) {
		this.marcados[which] = isChecked;
	}

}
