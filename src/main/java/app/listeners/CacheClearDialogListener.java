package app.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import es.jalmevio.horarios.MainActivity;
import es.jalmevio.horarios.free.R;
import es.jalmevio.horarios.vistas.SelectorVistas;
import model.stop.ScheduleCache;

/**
 * Listener que elimina todo el caché asociado a la aplicación.
 */
public final class CacheClearDialogListener implements DialogInterface.OnClickListener {

	/**
	 * Indica el selector.
	 */
	public final SelectorVistas selector;

	/**
	 * Crea un nuevo listener asociado con un {@link SelectorVistas}.
	 * @param selector Indica el selector.
	 */
	public CacheClearDialogListener(final SelectorVistas selector) {
		this.selector = selector;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		final ScheduleCache cache = MainActivity.scheduleCache;

		// The three tables are emptied while holding the cache's monitor, so code that also
		// synchronizes on MainActivity.scheduleCache cannot run between the deletes or before
		// closeDatabase.
		synchronized(cache) {
			final SQLiteDatabase db = cache.getDatabase(true);

			db.delete("resultados", null, null);
			db.delete("almacen", null, null);
			db.delete("paradas", null, null);

			cache.closeDatabase(db);
			// cacheSize is assigned inside the same lock, after the database is closed.
			cache.cacheSize = Long.MAX_VALUE;
		}

		// Recarga los resultados si fuera necesario
		if (this.selector.vistaActual.getId() == R.id.vistaHorarios) {
			// The current view is reloaded only when it is the schedule view. Other views are left
			// as they are.
			this.selector.vistaActual.refreshView();
		}

		final Context contexto = this.selector.getContext();
		Toast.makeText(contexto, R.string.descargar_cache_vaciada, Toast.LENGTH_SHORT).show();
		dialog.dismiss();
	}


}
