package app.dialogs;

import android.content.DialogInterface;

/**
 * Listener que cierra el cuadro de diálogo sin hacer nada más.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {

	/**
	 * Crea un nuevo listener.
	 * @param action Indica el diálogo que lo usa; todos se cierran igual
	 */
	public CancelClickListener(final int action) {
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}

}
