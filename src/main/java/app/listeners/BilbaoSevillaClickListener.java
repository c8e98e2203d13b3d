package app.listeners;

import android.view.View;

import networks.Direction;
import es.jalmevio.horarios.free.R;
import es.jalmevio.horarios.vistas.VistaNucleos;

/**
 * Click listener associated to a {@link VistaNucleos}.
 */
public final class BilbaoSevillaClickListener implements View.OnClickListener {
	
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
	public BilbaoSevillaClickListener(VistaNucleos view, int action) {
		this.action = action;
		this.view = view;
	}
	
	/**
	 * Action 0 selects Direction.BILBAO and every other value selects Direction.SEVILLA. Selection
	 * precedes navigation, so the model holds the route when the schedule view appears.
	 */
	@Override
	public void onClick(View view) {
		switch (this.action)
		{
			case 0:	
				this.view.model.selectRoute(Direction.BILBAO);
				this.view.navigateTo(R.id.vistaHorarios);
				
				break;
			default:	
				this.view.model.selectRoute(Direction.SEVILLA);
				this.view.navigateTo(R.id.vistaHorarios);
				
				break;
		}
	}

}
