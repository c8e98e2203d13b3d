package app.listeners;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import app.dialogs.CancelClickListener;
import app.dialogs.CheckedItemsListener;
import app.dialogs.DaysSeekBarListener;
import app.dialogs.DownloadConfirmListener;
import app.dialogs.ObservableList;
import networks.Direction;
import es.jalmevio.horarios.MainActivity;
import es.jalmevio.horarios.free.R;
import es.jalmevio.horarios.vistas.SelectorVistas;
import es.jalmevio.horarios.vistas.VistaHorarios;
import es.jalmevio.horarios.vistas.VistaInformacion;
import es.jalmevio.horarios.vistas.VistaNucleos;
import es.jalmevio.horarios.vistas.VistaNucleosAM;
import es.jalmevio.horarios.vistas.VistaRedes;
import model.stop.FavoriteRoute;

/**
 * Click listener associated to {@link ViewGroup}-based views.
 */
public final class ViewGroupClickListener implements View.OnClickListener {
	
	/**
	 * Indicates the action to be taken when the view is clicked.
	 * 
	 * @see #view
	 */
	public final int action;
	
	/**
	 * Indicates the view affected by this listener.
	 * 
	 * @see #action
	 */
	public final ViewGroup view;
	
	/**
	 * Creates a new listener for {@link ViewGroup}-based {@link View}s
	 * affected by the specified action.
	 * 
	 * @see #action
	 * @param view indicates the view affected by this listener
	 * @param action indicates the action taken when clicked
	 */
	public ViewGroupClickListener(ViewGroup view, int action) {
		this.action = action;
		this.view = view;
	}

	/**
	 * Dispatches on action: 0 opens the download dialog for favourite routes, 1 loads schedules, 2
	 * opens the web page, 3 and 4 select a route and show the schedule view, and any other value
	 * navigates from a VistaRedes. view must be the type its action casts to, or a
	 * ClassCastException is thrown.
	 */
	@Override
	public void onClick(View view) {
		final ProgressDialog dialog;
		final ScheduleLoadTask task;
		final View dialogView;
		final ObservableList favorites;
		final boolean[] marcados;
		
		String[] nombres;
		Context contexto;
		AlertDialog.Builder dialogo;
		SeekBar barra;
		
		switch(this.action) {
			case 0:
				// Muestra un diálogo para elegir qué trayectos favoritos descargar y cuántos días
				final SelectorVistas selector = (SelectorVistas) this.view;
				
				// Cierra el menú lateral
				selector.menuDrawer.closeMenu();
				
				favorites = MainActivity.settings.favorites;
				contexto = selector.getContext();
				
				// Divide la lista en dos arrays: uno de nombres y otro de selecciones
				int size = favorites.size();
				nombres = new String[size];
				marcados = new boolean[size];
				
				for (int j = 0; j < size; ++j)
				{
					FavoriteRoute fav = favorites.get(j);
					
					nombres[j] = contexto.getString(R.string.plantilla_trayecto,
							fav.origin.name, fav.destination.name,
							contexto.getString(fav.network.nameRes));
					
					// Every route starts checked. The same array is the dialog's initial state and
					// is also handed to CheckedItemsListener and DownloadConfirmListener, so ticks
					// made in the dialog reach the confirm step.
					marcados[j] = true;
				}
							
				// Infla la vista con la barra de selección de días a mostrar
				dialogView = LayoutInflater.from(contexto).inflate(R.layout.selector_dias, null);
				barra = dialogView.findViewById(R.id.seekBarSelectorDias);
				final TextView texto = dialogView.findViewById(R.id.textViewSelectorDias);
				
				// The listener is set before setProgress, so the change to 6 reaches
				// DaysSeekBarListener and the label matches the starting value.
				barra.setOnSeekBarChangeListener(new DaysSeekBarListener(texto, contexto));
				
				barra.setProgress(6);
				
				// show() must run before the padding step: the dialog view only gets a parent once
				// the dialog is shown. If getParent() is still null, the call throws and the catch
				// leaves the padding unchanged.
				dialogo = new AlertDialog.Builder(contexto)
				// Trayectos a descargar
				.setTitle(R.string.descargar_trayectos)
				.setMultiChoiceItems(nombres, marcados, new CheckedItemsListener(marcados))
				// Vista con la barra de días a descargar
				.setView(dialogView)
				// Confirmación: recibirá dicha barra
				.setPositiveButton(android.R.string.ok, new DownloadConfirmListener(barra, size, marcados, favorites, contexto, selector))
				.setNegativeButton(android.R.string.cancel, new CancelClickListener(0));

				// Muestra la ventana
				dialogo.show();

				// Quita el relleno del contenedor de la vista del diálogo
				try
				{
					((ViewGroup) dialogView.getParent()).setPadding(0,0,0,0);
				}
				catch (Exception e) {}
				
				break;
			case 1:
				// Carga los horarios en segundo plano mostrando un diálogo de progreso
				final VistaHorarios horarios = (VistaHorarios) this.view;

				contexto = horarios.getContext();
				dialog = new ProgressDialog(contexto);
				dialog.setMessage(contexto.getString(R.string.texto_cargando));
				dialog.setIndeterminate(true);
				dialog.setCancelable(true);
				
				task = new ScheduleLoadTask(horarios, dialog);
				// The cancel listener is attached before show() and execute(). The dialog is
				// cancelable, so closing it at any moment passes the task to TaskCancelListener.
				dialog.setOnCancelListener(new TaskCancelListener(task));

				dialog.show();
				
				task.execute();
	
				break;
			case 2:
				// Abre la página web en el navegador del dispositivo
				final VistaInformacion informacion = (VistaInformacion) this.view;
				// Any failure to start the activity is swallowed, such as no app handling
				// ACTION_VIEW, and the click then does nothing.
				try
				{
					final Uri direccion = Uri.parse("https://horarios.example/");
				
					final Intent intent = new Intent(Intent.ACTION_VIEW, direccion);
					informacion.getContext().startActivity(intent);
				}
				catch (Exception e) {}
				
				break;
			case 3:
				((VistaNucleos) this.view).model.selectRoute(Direction.CADIZ);
				((VistaNucleos) this.view).navigateTo(R.id.vistaHorarios);
				
				break;
			case 4:
				((VistaNucleosAM) this.view).model.selectRoute
					(Direction.FEVE);
				((VistaNucleosAM) this.view).navigateTo(R.id.vistaHorarios);
				
				break;
			// Every action outside 0 to 4 lands here, so view must then be a VistaRedes.
			default:
				((VistaRedes) this.view).navigateTo(R.id.vistaNucleosAM);
				
				break;
		}
	}

}
