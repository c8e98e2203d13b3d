package app.listeners;

import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * Listens for a timetable download dialog to be cancelled and
 * cancels the download task.
 */
public final class TaskCancelListener implements DialogInterface.OnCancelListener
{
	/** Reference to the timetable download task managed by this listener. */
	public final AsyncTask task;

	/**
	 * Builds and configures a listener to the download of
	 * a timetable, that will cancel its download.
	 * 
	 * @param task Reference to the timetable download task managed by this listener.
	 */
	public TaskCancelListener(ScheduleLoadTask task)
	{
		this.task = task;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		this.task.cancel(false);
	}
}
