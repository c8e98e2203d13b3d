package app.listeners;

import app.dialogs.SecureHttp;
import es.jalmevio.horarios.free.R;
import es.jalmevio.horarios.vistas.SpinnerMejorado;

/**
 * Runnable asociado a la muestra de un grafo.
 */
public final class SpinnerDrawRunnable implements Runnable {

	/**
	 * Indica el spinner pulsado.
	 */
	public final SpinnerMejorado spinner;

	/**
	 * Crea un nuevo runnable asociado con el spinner indicado.
	 * @param spinner Indica el spinner asociado al runnable
	 */
	public SpinnerDrawRunnable(final SpinnerMejorado spinner) {
		this.spinner = spinner;
	}

	@Override
	public void run() {
		// Runs on the UI thread through the spinner's postDelayed in SearchDialogListener, and
		// uses the spinner's context to show the drawable.
		SecureHttp.showUnscrambledImage(this.spinner.getContext(), R.drawable.bitmap_grafo_convexo);
	}

}
