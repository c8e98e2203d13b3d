package app.listeners;

import android.content.DialogInterface;
import android.widget.EditText;

import app.garsanor.GarsanorTimetableSource;
import app.stations.Station;
import es.jalmevio.horarios.vistas.SpinnerMejorado;

/**
 * Listener para la búsqueda de trayectos por nombre de estación.
 */
public final class SearchDialogListener implements DialogInterface.OnClickListener {

	/**
	 * Indica el spinner asociado al diálogo.
	 */
	public final SpinnerMejorado spinner;
	
	/**
	 * Indica el editor del diálogo.
	 */
	public final EditText input;
	
	/**
	 * Indica el buscador de estaciones por nombre.
	 */
	public final GarsanorTimetableSource resolver;

	/**
	 * Crea un nuevo listener asociado con el spinner y el editor indicados.
	 * @param spinner Indica el spinner asociado al diálogo
	 * @param input Indica el editor del diálogo
	 * @param resolver Indica el buscador de estaciones por nombre
	 */
	public SearchDialogListener(final SpinnerMejorado spinner,
			final EditText input, GarsanorTimetableSource resolver) {
		
		this.spinner = spinner;
		this.input = input;
		this.resolver = resolver;
	}

	/**
	 * An empty text just closes the dialog. Otherwise the dialog closes only when the found
	 * station is one of the spinner's items. If nothing matches, it stays open.
	 */
	@Override
	public void onClick(DialogInterface dialog, final int which) {
		final CharSequence texto = this.input.getText();
		
		if (texto.length() > 0) {
			// Selecciona la estación buscada si está en el spinner
			final Station estacion = this.resolver.findStation(texto);
			
			for (int i = 0; i < this.spinner.getAdapter().getCount(); ++i) {
				// equals is called on the adapter item, not on estacion, so a null result from
				// findStation matches nothing.
				if (this.spinner.getAdapter().getItem(i).equals(estacion)) {
					this.spinner.setSelection(i);
					
					dialog.dismiss();
	
					// Easter-egg
					if (texto.toString().equalsIgnoreCase("Ponyville"))
					{
						// The text is compared ignoring case. The runnable is posted on the
						// spinner with a 500 ms delay, after the dialog is dismissed.
						this.spinner.postDelayed(new SpinnerDrawRunnable(this.spinner), 500);
					}

					break;
				}
			}
		} else {
			dialog.dismiss();
		}
	}

}
