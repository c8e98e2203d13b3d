package app.listeners;

import android.view.View;

import es.jalmevio.horarios.free.R;
import es.jalmevio.horarios.vistas.VistaNucleos;

import networks.Direction;

/**
 * Listens for a click in the network selection view. It stores
 * the chosen option in the settings and shows the timetables view.
 */
public final class NucleosClickListener implements View.OnClickListener
{
	/**
	 * Internal value that selects which option {@link #onClick} applies.
	 */
	public final int type;
	/** View containing the button which uses the click listener. */
	public final VistaNucleos nucleos;

	/**
	 * Builds and configures a click listener to
	 * a view in the network selection view.
	 * 
	 * @param nucleos View containing the button which fired the action.
	 * @param type Option applied on click.
	 */
	public NucleosClickListener(VistaNucleos nucleos, int type)
	{
		this.type = type;
		this.nucleos = nucleos;
	}

	@Override
	public final void onClick(View view)
	{
		switch (this.type)
		{
			case 0:
				this.nucleos.model.selectRoute(Direction.ASTURIAS);
				break;

			default:
				this.nucleos.model.selectRoute(Direction.MADRID);
				break;

		}
		this.nucleos.navigateTo(R.id.vistaHorarios);
	}
}
