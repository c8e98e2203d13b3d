package app.listeners;

import android.view.View;

import networks.Direction;
import es.jalmevio.horarios.MainActivity;
import es.jalmevio.horarios.free.R;
import es.jalmevio.horarios.vistas.SelectorVistas;
import model.stop.CalendarDay;

/**
 * Selector navigation click listener.
 */
public final class SelectorNavClickListener implements View.OnClickListener {
	
	/**
	 * Indicates the action to be taken when {@link #selector} is clicked.
	 * 
	 * @see #selector
	 */
	public final int action;
	
	/**
	 * Indicates the selector.
	 * 
	 * @see #action
	 */
	public final SelectorVistas selector;
	
	/**
	 * Creates a new listener for {@link SelectorVistas} navigation
	 * at the specified action.
	 * 
	 * @see #action
	 * @param selector the selector view to be affected by the action
	 * @param action indicates the navigation action taken when clicked
	 */
	public SelectorNavClickListener(SelectorVistas selector, int action) {
		this.action = action;
		this.selector = selector;
	}

	/**
	 * Action 0 switches to the information view with cambiarVista. Any other value selects
	 * Direction.GARSANOR, resets the date and shows the schedule view with mostrarVista.
	 */
	@Override
	public void onClick(View view) {
		switch(this.action) {
			case 0:
				// Muestra la vista de información
				this.selector.menuDrawer.closeMenu();
				this.selector.cambiarVista(R.id.vistaInformacion);

				break;
			default:
				this.selector.menuDrawer.closeMenu();
				
				// The route and the date are both set before mostrarVista, so the schedule view is
				// shown with them already in place.
				MainActivity.settings.selectRoute(Direction.GARSANOR);
				MainActivity.settings.selectedDay = new CalendarDay();
				this.selector.mostrarVista(R.id.vistaHorarios);
				
				break;
		}
	}

}
