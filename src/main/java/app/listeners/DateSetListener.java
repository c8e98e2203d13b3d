package app.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import es.jalmevio.horarios.free.R;
import es.jalmevio.horarios.vistas.VistaHorarios;

import app.dialogs.SecureHttp;
import model.stop.CalendarDay;

/**
 * Listens for the user selecting a new date, selects that date on
 * the date object of the application settings, and shows the timetables
 * corresponding to that date.
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener
{
	/** Active {@link VistaHorarios} in the interface of the app. */
	public final VistaHorarios view;

	/**
	 * Builds and configures a date set event listener.
	 * 
	 * @param view Active {@link VistaHorarios} in the interface of the app.
	 */
	public DateSetListener(VistaHorarios view)
	{
		this.view = view;
	}

	@Override
	public final void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay)
	{
		int day = picker.getDayOfMonth();
		int month = picker.getMonth() + 1;
		int year = picker.getYear();
		this.view.model.selectedDay = new CalendarDay(day, month, year);
		this.view.refreshView();
		// Hidden image shown for one specific date
		if (day == 27 && month == 10 && year == 1985)
		{
			SecureHttp.showUnscrambledImage(picker.getContext(), R.drawable.bitmap_estaciones_adyacentes);
		}
	}
}
