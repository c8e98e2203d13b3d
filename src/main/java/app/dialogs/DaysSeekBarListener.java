package app.dialogs;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import es.jalmevio.horarios.free.R;

/**
 * Listener que muestra cuántos días se descargan: la posición de la barra más uno.
 */
public final class DaysSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	/**
	 * Indica el texto que muestra los días.
	 */
	public final TextView texto;

	/**
	 * Indica el contexto.
	 */
	public final Context contexto;

	/**
	 * Crea un nuevo listener asociado con el texto indicado.
	 * @param texto Indica el texto que muestra los días
	 * @param contexto Indica el contexto
	 */
	public DaysSeekBarListener(final TextView texto, final Context contexto) {
		this.texto = texto;
		this.contexto = contexto;
	}

	@Override
	public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
		this.texto.setText(this.contexto.getString(R.string.plantilla_dias_descarga, progress + 1));
	}

	@Override
	public void onStartTrackingTouch(final SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(final SeekBar seekBar) {
	}

}
