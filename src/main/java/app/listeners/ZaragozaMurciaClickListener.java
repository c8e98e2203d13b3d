package app.listeners;

import android.view.View;

import networks.Direction;
import es.jalmevio.horarios.free.R;
import es.jalmevio.horarios.vistas.VistaNucleos;

/**
 * Click listener associated to a {@link VistaNucleos}.
 */
public final class ZaragozaMurciaClickListener implements View.OnClickListener {
	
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
	public ZaragozaMurciaClickListener(VistaNucleos view, int action) {
		this.action = action;
		this.view = view;
	}
	
	/**
	 * Action 0 selects Direction.ZARAGOZA and every other value selects Direction.MURCIA_ALICANTE. Both then open
	 * the schedule view, after the model has been updated.
	 */
	@Override
	public void onClick(View view) {
		switch (this.action)
		{
			case 0:	
				this.view.model.selectRoute(Direction.ZARAGOZA);
				this.view.navigateTo(R.id.vistaHorarios);
				
				break;
			default:	
				this.view.model.selectRoute(Direction.MURCIA_ALICANTE);
				this.view.navigateTo(R.id.vistaHorarios);
				
				break;
		}
	}

}
