package app.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.SeekBar;
import android.widget.Toast;

import java.util.Vector;

import es.jalmevio.horarios.MainActivity;
import es.jalmevio.horarios.free.R;
import es.jalmevio.horarios.vistas.SelectorVistas;
import model.stop.CalendarDay;
import model.stop.FavoriteRoute;
import schedules.ScheduleResult;

/**
 * Listener que descarga los horarios de los trayectos favoritos marcados.
 */
public final class DownloadConfirmListener implements DialogInterface.OnClickListener {

	/**
	 * Indica la barra con los días a descargar (su posición más uno).
	 */
	public final SeekBar barra;

	/**
	 * Indica cuántos favoritos lista el diálogo.
	 */
	public final int size;

	/**
	 * Indica qué favoritos están marcados.
	 */
	public final boolean[] marcados;

	/**
	 * Indica la lista de favoritos.
	 */
	public final ObservableList favorites;

	/**
	 * Indica el contexto.
	 */
	public final Context contexto;

	/**
	 * Indica el selector.
	 */
	public final SelectorVistas selector;

	/**
	 * Crea un nuevo listener para el diálogo de descarga.
	 */
	public DownloadConfirmListener(final SeekBar barra, final int size, final boolean[] marcados,
			final ObservableList favorites, final Context contexto, final SelectorVistas selector) {
		this.barra = barra;
		this.size = size;
		this.marcados = marcados;
		this.favorites = favorites;
		this.contexto = contexto;
		this.selector = selector;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		final int dias = this.barra.getProgress() + 1;
		dialog.dismiss();

		final ProgressDialog progreso = new ProgressDialog(this.contexto);
		progreso.setMessage(this.contexto.getString(R.string.texto_cargando));
		progreso.setIndeterminate(true);
		progreso.setCancelable(false);
		progreso.show();

		// Descarga en segundo plano, desde el día siguiente al último guardado de cada trayecto
		// hasta el número de días elegido contando desde hoy.
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(final Void... nada) {
				final Vector<CalendarDay> ultimos = MainActivity.scheduleCache.getNextDates(favorites);
				boolean correcto = true;
				for (int j = 0; j < size; ++j) {
					if (!marcados[j]) {
						continue;
					}
					final FavoriteRoute fav = favorites.get(j);
					// Sin días guardados desde hoy, se empieza hoy.
					final CalendarDay inicio = ultimos.get(j) == null ? new CalendarDay() : ultimos.get(j).nextDay();
					boolean alcanzado = false;
					CalendarDay dia = new CalendarDay();
					for (int i = 0; i < dias; ++i, dia = dia.nextDay()) {
						alcanzado = alcanzado || dia.equals(inicio);
						if (alcanzado) {
							// Un error vuelve como resultado sin fecha.
							final ScheduleResult resultado = fav.network.provider().fetchSchedule(fav, dia);
							correcto = correcto && resultado.date != null;
						}
					}
				}
				return correcto;
			}

			@Override
			protected void onPostExecute(final Boolean correcto) {
				progreso.dismiss();
				Toast.makeText(contexto, correcto ? R.string.descargar_completada : R.string.descargar_con_errores, Toast.LENGTH_SHORT).show();
				if (selector.vistaActual.getId() == R.id.vistaHorarios) {
					selector.vistaActual.refreshView();
				}
			}

		}.execute();
	}

}
