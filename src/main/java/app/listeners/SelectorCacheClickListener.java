package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import app.dialogs.CancelClickListener;
import es.jalmevio.horarios.MainActivity;
import es.jalmevio.horarios.free.R;
import es.jalmevio.horarios.vistas.SelectorVistas;
import model.stop.CalendarDay;

/**
 * Listener associated to {@link SelectorVistas}.
 */
public final class SelectorCacheClickListener implements View.OnClickListener {
	
	/**
	 * Indicates the action to be taken when the {@link #selector} is clicked.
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
	 * Creates a new listener associated to a {@link SelectorVistas} and
	 * a clicking action.
	 * 
	 * @see #action
	 * @param selector the selector view to be affected by the action
	 * @param action the id of the action to be taken when clicked
	 */
	public SelectorCacheClickListener(SelectorVistas selector, int action) {
		this.action = action;
		this.selector = selector;
	}

	/**
	 * Action 0 only asks for confirmation. The cache is cleared only by CacheClearDialogListener,
	 * when the positive button is pressed. Any other action resets the date and shows the núcleos
	 * view.
	 */
	@Override
	public void onClick(View view) {	
		AlertDialog.Builder dialogo;
		
		switch(this.action) {
			case 0:
				// Cierra el menú lateral y abre el cuadro de diálogo de confirmación
				this.selector.menuDrawer.closeMenu();
				
				dialogo = new AlertDialog.Builder(this.selector.getContext());
				dialogo.setTitle(R.string.lateral_cache_limpiar);
				dialogo.setMessage(R.string.lateral_cache_limpiar_pregunta);
				dialogo.setPositiveButton(android.R.string.yes,
						new CacheClearDialogListener(this.selector));
				dialogo.setNegativeButton(android.R.string.no, new CancelClickListener
						(1));

				dialogo.show();

				break;
			default:
				// Cierra el menú lateral
				this.selector.menuDrawer.closeMenu();

				// today is replaced with a newly built CalendarDay before mostrarVista, so the
				// shown view does not keep a date picked earlier.
				MainActivity.settings.selectedDay = new CalendarDay();
				
				this.selector.mostrarVista(R.id.vistaNucleos);
				
				break;
		}
	}

}
