package listeners;

import android.view.View;

import es.jalmevio.horarios.free.R;
import es.jalmevio.horarios.vistas.VistaNucleosAM;
import networks.Direction;

/**
 * Click listener associated to a {@link VistaNucleosAM}: selects Ferrol and opens its timetable.
 */
public final class FerrolClickListener implements View.OnClickListener {
	
	/**
	 * Indicates the action to be taken when {@link VistaNucleosAM} is clicked.
	 */
	public final int action;
	
	/**
	 * Indicates the view affected by this listener.
	 */
	public final VistaNucleosAM view;
	
	/**
	 * Creates a new listener for {@link VistaNucleosAM}
	 * affected by the specified action.
	 * 
	 * @param view indicates the view affected by this listener
	 * @param action indicates the action taken when clicked
	 */
	public FerrolClickListener(VistaNucleosAM view, int action) {
		this.action = action;
		this.view = view;
	}
	
	@Override
	public void onClick(View view) {
		this.view.model.selectRoute(Direction.FERROL);
		this.view.navigateTo(R.id.vistaHorarios);
	}

}
