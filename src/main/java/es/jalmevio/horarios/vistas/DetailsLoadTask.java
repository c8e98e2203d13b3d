package es.jalmevio.horarios.vistas;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import model.stop.Trip;

/**
 * Downloads the stops of the trip shown in the details and shows them once they have been
 * downloaded.
 */
public final class DetailsLoadTask extends AsyncTask <Void,Void,String>
{
	/** Reference to the details view. */
	public final VistaDetalles view;
	/** Dialog shown while the stops are being downloaded. */
	public final ProgressDialog progressDialog;

	/**
	 * Stores the view that shows the stops and the dialog
	 * shown while downloading.
	 */
	public DetailsLoadTask(VistaDetalles view, ProgressDialog progressDialog)
	{
		super();
		this.view = view;
		this.progressDialog = progressDialog;
	}

	@Override
	public final String doInBackground(Void[] nothing)
	{
		Trip trip = view.horarioActual.trips.elementAt(view.indiceTren);
		// The provider stores the stops in the cache, where actualizarVistas reads them.
		return view.model.selected.network.provider().fetchStopTimes(trip.link, view.model.selected, view.horarioActual);
	}

	@Override
	public final void onPostExecute(String stops)
	{
		this.view.actualizarVistas();
		try
		{
			progressDialog.dismiss();
		}
		catch (Exception ignore)
		{
		}
	}
}
