package app.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import es.jalmevio.horarios.vistas.SpinnerMejorado;

/**
 * Listener que confirma el diálogo de búsqueda de estaciones desde el teclado.
 */
public final class SpinnerEditorActionListener
		implements TextView.OnEditorActionListener {

	/**
	 * Indica el spinner asociado al diálogo.
	 */
	public final SpinnerMejorado spinner;

	/**
	 * Crea un nuevo listener asociado con el spinner indicado.
	 * @param spinner Indica el spinner asociado al diálogo
	 */
	public SpinnerEditorActionListener(final SpinnerMejorado spinner) {
		this.spinner = spinner;
	}

	@Override
	public boolean onEditorAction(final TextView v, final int actionId,
			final KeyEvent event) {

		final boolean handled;

		// Only the Done action is handled, by clicking the positive button, so the same search as
		// OK runs. Other actions return false and keep their default handling.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			// dialogoBusqueda must already be shown, since AlertDialog.getButton returns null
			// before the dialog is created.
			final Button aceptar = this.spinner.dialogoBusqueda.getButton(DialogInterface.BUTTON_POSITIVE);
			aceptar.performClick();
			
			handled = true;
		} else handled = false;

		return handled;
	}

}
