package app.listeners;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import networks.Direction;
import es.jalmevio.horarios.free.R;
import es.jalmevio.horarios.vistas.DetailsLoadTask;
import es.jalmevio.horarios.vistas.VistaDetalles;
import es.jalmevio.horarios.vistas.VistaHorarios;
import es.jalmevio.horarios.vistas.VistaInformacion;
import es.jalmevio.horarios.vistas.VistaNucleos;
import model.stop.CalendarDay;

/**
 * Click listener associated to a {@link BaseSelectorView}.
 */
public final class DetailsClickListener implements View.OnClickListener {
	
	/**
	 * Indicates the action to be taken when {@link BaseSelectorView} is clicked.
	 * 
	 * @see #target
	 */
	public final int action;
	
	/**
	 * Indicates the view affected by this listener.
	 * 
	 * @see #action
	 */
	public final BaseSelectorView target;
	
	/**
	 * Creates a new listener for a {@link BaseSelectorView}
	 * affected by the specified action.
	 * 
	 * @see #action
	 * @param view indicates the view affected by this listener
	 * @param action indicates the action taken when clicked
	 */
	public DetailsClickListener(BaseSelectorView view, int action) {
		this.action = action;
		this.target = view;
	}
	
	@Override
	public void onClick(View view) {
		// Action 0 needs a VistaDetalles, 1 a VistaHorarios, 2 a VistaInformacion, and any other
		// value a VistaNucleos. A mismatched target throws ClassCastException.
		switch (this.action)
		{
			case 0:
				// Carga los detalles del tren mostrando un diálogo de progreso
				final ProgressDialog dialog;
				final VistaDetalles detalles;
				final Context contexto;
				final DetailsLoadTask task;
				
				detalles = (VistaDetalles) this.target;

				contexto = detalles.getContext();
				dialog = new ProgressDialog(contexto);
				dialog.setMessage(contexto.getString(R.string.texto_cargando));
				dialog.setIndeterminate(true);
				dialog.setCancelable(true);

				task = new DetailsLoadTask(detalles, dialog);
				// The cancel listener is set before show() and execute(), so backing out of the
				// dialog at any point cancels the task.
				dialog.setOnCancelListener(new DialogCancelListener(task));

				dialog.show();
				
				task.execute();
				
				break;
			case 1:
				// Abre un nuevo cuadro de diálogo para seleccionar la fecha deseada
				final DatePickerDialog calendar;
				final VistaHorarios horarios = (VistaHorarios) this.target;
				// CalendarDay months start at 1, but the picker's start at 0. For 15 March,
				// hoy.month is 3 and the picker receives 2.
				final CalendarDay hoy = horarios.model.selectedDay;
				
				// DatePickerDialog cuenta los meses desde 0
				calendar = new DatePickerDialog(horarios.getContext(), new DateSetListener(horarios),
						hoy.year, hoy.month - 1, hoy.day);
				calendar.show();

				break;
			case 2:
				final Uri direccion;
				final Intent intent;
				final VistaInformacion informacion = (VistaInformacion) this.target;
				
				// Any error starting the activity is ignored, such as no app handling ACTION_VIEW.
				try
				{
					direccion = Uri.parse("https://horarios.example/");
				
					intent = new Intent(Intent.ACTION_VIEW, direccion);
					informacion.getContext().startActivity(intent);
				}
				catch (Exception e) {}
				
				break;
			default:
				((VistaNucleos) this.target).model.selectRoute(Direction.SAN_SEBASTIAN);
				((VistaNucleos) this.target).navigateTo(R.id.vistaHorarios);
				
				break;
		}
	}

}
