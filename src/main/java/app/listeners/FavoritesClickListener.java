package app.listeners;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import networks.Direction;
import es.jalmevio.horarios.MainActivity;
import es.jalmevio.horarios.free.R;
import es.jalmevio.horarios.vistas.SelectorVistas;
import es.jalmevio.horarios.vistas.VistaNucleosAM;
import model.stop.CalendarDay;

/**
 * Click Listener for favorites.
 */
public final class FavoritesClickListener implements View.OnClickListener {
	
	/**
	 * Indicates the action to be taken when the {@link #view} is clicked.
	 * 
	 * @see #view
	 */
	public final int action;
	
	/**
	 * Indicates the view.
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
	public FavoritesClickListener(ViewGroup view, int action) {
		this.action = action;
		this.view = view;
	}
	
	/**
	 * Actions 0 and 1 need view to be a SelectorVistas. Any other value needs a VistaNucleosAM,
	 * or the cast throws.
	 */
	@Override
	public void onClick(View view) {
		switch (this.action)
		{
			case 0:
				// Desmarca el trayecto en uso como favorito
				// y borra su entrada de la lista
				final Context contexto;
				final SelectorVistas selector = (SelectorVistas) this.view;

				selector.menuDrawer.closeMenu();
				
				// The two favourite buttons are kept opposite, with exactly one visible.
				selector.buttonQuitarFavorito.setVisibility(View.GONE);
				selector.buttonAnadirFavorito.setVisibility(View.VISIBLE);
				
				// Removal goes through favorites.remove. Adding, in FavoriteToggleClickListener,
				// writes to items directly and then calls notifyListeners.
				MainActivity.settings.favorites.remove(MainActivity.settings.selected);
				contexto = selector.getContext();
				Toast.makeText(contexto, contexto.getString(R.string.favoritos_quitado), Toast.LENGTH_SHORT).show();

				break;
			case 1:
				((SelectorVistas) this.view).menuDrawer.closeMenu();
				
				MainActivity.settings.selectedDay = new CalendarDay();
				((SelectorVistas) this.view).mostrarVista(R.id.vistaNucleosAM);
				
				break;
			default:	
				((VistaNucleosAM) this.view).model.selectRoute
					(Direction.LEON);
				((VistaNucleosAM) this.view).navigateTo(R.id.vistaHorarios);
				
				break;
		}
	}

}
