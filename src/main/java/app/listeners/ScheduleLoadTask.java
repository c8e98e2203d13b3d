package app.listeners;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import es.jalmevio.horarios.free.R;
import es.jalmevio.horarios.vistas.VistaHorarios;

import schedules.ScheduleProvider;
import schedules.ScheduleResult;

/**
 * Downloads timetables and shows them in the screen after they have been downloaded.
 */
public final class ScheduleLoadTask extends AsyncTask <Void,Void,ScheduleResult>
{
	/** Reference to the active view. */
	public final VistaHorarios view;
	/** Dialog shown while the timetables are being downloaded. */
	public final ProgressDialog progressDialog;

	/**
	 * Stores the view that shows the result and the dialog
	 * shown while downloading.
	 */
	public ScheduleLoadTask(VistaHorarios view, ProgressDialog progressDialog)
	{
		super();
		this.view = view;
		this.progressDialog = progressDialog;
	}

	@Override
	public final ScheduleResult doInBackground(Void[] nothing)
	{
		ScheduleResult scheduleResult = null;
		ConnectivityManager connService = (ConnectivityManager) view.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connService.getActiveNetworkInfo() != null && connService.getActiveNetworkInfo().isConnected())
		{
			ScheduleProvider provider = view.model.selected.network.provider();
			scheduleResult = provider.fetchSchedule(view.model.selected, view.model.selectedDay);
		}
		else
		{
			scheduleResult = new ScheduleResult(view.getContext().getString(R.string.mensaje_error_red));
		}
		return scheduleResult;
	}

	@Override
	public final void onPostExecute(ScheduleResult scheduleResult)
	{
		try
		{
			progressDialog.setCancelable(false);
		}
		catch (Exception ignore)
		{
		}
		this.view.showSchedule(scheduleResult);
		try
		{
			progressDialog.dismiss();
		}
		catch (Exception ignore)
		{
		}
	}
}
