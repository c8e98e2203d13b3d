package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import es.jalmevio.horarios.MainActivity;
import es.jalmevio.horarios.free.R;
import es.jalmevio.horarios.vistas.SelectorVistas;

/**
 * Favorite toggle click listener.
 */
public final class FavoriteToggleClickListener implements View.OnClickListener {
	
	/**
	 * Indicates the action to be taken.
	 * 
	 * @see #selector
	 */
	public final int action;
	
	/**
	 * Indicates the {@link SelectorVistas}.
	 * 
	 * @see #action
	 */
	public final SelectorVistas selector;
	
	/**
	 * Creates a new listener for a {@link SelectorVistas}
	 * affected by the specified action.
	 * 
	 * @see #action
	 * @param selector the {@link SelectorVistas}
	 * @param action the id indicating the action to be taken
	 */
	public FavoriteToggleClickListener(final SelectorVistas selector,
			final int action) {
		
		this.action = action;
		this.selector = selector;
	}

	/**
	 * Action 0 marks the selected route as a favourite. Any other value closes the menu and opens
	 * the favourites view.
	 */
	@Override
	public void onClick(final View view) {
		switch(this.action) {
			case 0:
				// Cierra el menú y guarda el trayecto como favorito
				this.selector.menuDrawer.closeMenu();
				
				this.selector.buttonQuitarFavorito.setVisibility(View.VISIBLE);
				this.selector.buttonAnadirFavorito.setVisibility(View.GONE);
				
				// items is changed directly, so notifyListeners must follow for observers of the
				// list to learn of the new entry.
				MainActivity.settings.favorites.items.add(MainActivity.settings.selected);
				MainActivity.settings.favorites.notifyListeners();
				final Context contexto = this.selector.getContext();
				Toast.makeText(contexto, contexto.getString(R.string.favoritos_puesto), Toast.LENGTH_SHORT).show();

				// saveSelection runs last, once the list already holds the new favourite.
				MainActivity.settings.saveSelection();

				break;
			default:
				this.selector.menuDrawer.closeMenu();
				this.selector.cambiarVista(R.id.vistaFavoritos);
				
				break;
		}
	}

}
