package app.dialogs;

import android.content.DialogInterface;

/**
 * Listener que guarda cada marca del diálogo de descarga en el array compartido.
 */
public final class CheckedItemsListener implements DialogInterface.OnMultiChoiceClickListener {

	/**
	 * Indica qué trayectos están marcados.
	 */
	public final boolean[] data;

	/**
	 * Crea un nuevo listener sobre el array indicado.
	 * @param data Indica qué trayectos están marcados
	 */
	public CheckedItemsListener(final boolean[] data) {
		this.data = data;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which, final boolean isChecked) {
		this.data[which] = isChecked;
	}

}
