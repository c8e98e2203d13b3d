package app.listeners;

import android.content.DialogInterface;
import android.os.AsyncTask;

import es.jalmevio.horarios.vistas.DetailsLoadTask;

/**
 * Listener para la cancelación.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {

	/**
	 * Indica la tarea que se cancela.
	 */
	public final AsyncTask task;

	/**
	 * Crea un nuevo listener asociado con la tarea indicada.
	 * @param task Indica la tarea
	 */
	public DialogCancelListener(final DetailsLoadTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		// cancel(false) does not interrupt a running doInBackground. The task stops only where it
		// checks isCancelled, and onCancelled runs instead of onPostExecute.
		this.task.cancel(false);
	}

}
