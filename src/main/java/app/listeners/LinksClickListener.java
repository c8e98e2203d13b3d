package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import es.jalmevio.horarios.MainActivity;
import es.jalmevio.horarios.free.R;
import es.jalmevio.horarios.vistas.SelectorVistas;
import es.jalmevio.horarios.vistas.VistaHorarios;
import es.jalmevio.horarios.vistas.VistaInformacion;
import es.jalmevio.horarios.vistas.VistaRedes;
import model.stop.FavoriteRoute;

/**
 * Click listener associated to {@link ViewGroup}-based views.
 */
public final class LinksClickListener implements View.OnClickListener {
	
	/**
	 * Indicates the action to be taken when a {@link ViewGroup}-based {@link View} is clicked.
	 * 
	 * @see #view
	 */
	public final int action;
	
	/**
	 * Indicates the {@link View} affected by this listener.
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
	public LinksClickListener(ViewGroup view, int action) {
		this.action = action;
		this.view = view;
	}

	@Override
	public void onClick(View view) {
		Uri direccion;
		Intent intent;
		
		switch(this.action) {
			// A new FavoriteRoute is built with the same network and origin and destination
			// swapped. The previous object is only replaced, never modified, so any list still
			// holding it keeps the old direction.
			case 0:
				// Hace el trayecto inverso
				// (en vez de Madrid -> Alicante, pasamos a Alicante -> Madrid)
				final FavoriteRoute trayecto;
				
				((SelectorVistas) this.view).menuDrawer.closeMenu();
				
				trayecto = MainActivity.settings.selected;
				MainActivity.settings.selected = new
					FavoriteRoute(trayecto.network, trayecto.destination, trayecto.origin);
				
				// Recarga la vista actual
				((SelectorVistas) this.view).vistaActual.refreshView();
				
				break;
			// previousDay() returns a value that must be assigned back to model.selectedDay. refreshView()
			// then redraws for the earlier date.
			case 1:
				// Cambia a la fecha anterior
				((VistaHorarios) this.view).model.selectedDay = ((VistaHorarios) this.view).model.selectedDay.previousDay();
				((VistaHorarios) this.view).refreshView();
		
				break;
			case 2:
				// Abre la ficha de la aplicación con Google Play
				final VistaInformacion informacion = (VistaInformacion) this.view;
				// The Play Store app is tried first by restricting the intent to
				// com.android.vending. If that throws, for example when the app is absent, the
				// same link is opened with no package so any browser can take it. A second failure
				// is ignored.
				try
				{
					direccion = Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID");
					intent = new Intent(Intent.ACTION_VIEW, direccion).setPackage("com.android.vending");
					informacion.getContext().startActivity(intent);
				}
				catch (Exception e1)
				{
					// Si no está Google Play, abre el enlace en el navegador
					try
					{
						direccion = Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID");
						intent = new Intent(Intent.ACTION_VIEW, direccion);
						informacion.getContext().startActivity(intent);
					}
					catch (Exception e2) {}
				}
			
				break;
			// Any action above 2 requires view to be a VistaRedes.
			default:
				((VistaRedes) this.view).navigateTo(R.id.vistaNucleos);
				
				break;
		}
	}
	
}
