package app.listeners;

import android.view.View;

import networks.Direction;
import es.jalmevio.horarios.free.R;
import es.jalmevio.horarios.vistas.VistaNucleos;

/**
 * Click listener associated to a {@link VistaNucleos}.
 */
public final class BarcelonaSantanderClickListener implements View.OnClickListener {
	
	/**
	 * Indicates the action to be taken when {@link VistaNucleos} is clicked.
	 * 
	 * @see #view
	 */
	public final int action;
	
	/**
	 * Indicates the view affected by this listener.
	 * 
	 * @see #action
	 */
	public final VistaNucleos view;
	
	/**
	 * Creates a new listener for {@link VistaNucleos}
	 * affected by the specified action.
	 * 
	 * @see #action
	 * @param view indicates the view affected by this listener
	 * @param action indicates the action taken when clicked
	 */
	public BarcelonaSantanderClickListener(VistaNucleos view, int action) {
		this.action = action;
		this.view = view;
	}
	
	/**
	 * Action 0 picks Direction.BARCELONA and any other value picks Direction.SANTANDER. The selection is
	 * made on the model first, and then the schedule view is opened.
	 */
	@Override
	public void onClick(View view) {
		switch (this.action)
		{
			case 0:	
				this.view.model.selectRoute(Direction.BARCELONA);
				this.view.navigateTo(R.id.vistaHorarios);
				
				break;
			default:	
				this.view.model.selectRoute(Direction.SANTANDER);
				this.view.navigateTo(R.id.vistaHorarios);
				
				break;
		}
	}

}
