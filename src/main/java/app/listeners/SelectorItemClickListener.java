package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import es.jalmevio.horarios.MainActivity;
import es.jalmevio.horarios.free.R;
import es.jalmevio.horarios.vistas.SelectorVistas;

/**
 * Click listener associated to the {@link SelectorVistas}.
 */
public final class SelectorItemClickListener implements AdapterView.OnItemClickListener {
	
	/**
	 * Indicates the {@link SelectorVistas}.
	 */
	public final SelectorVistas selector;
	
	/**
	 * Creates a new listener for navigation of the specified
	 * {@link SelectorVistas}.
	 * 
	 * @param selector the {@link SelectorVistas} to be modified
	 */
	public SelectorItemClickListener(SelectorVistas selector) {
		this.selector = selector;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int posicion, long id) {
		// Rows without a tag are ignored. A tagged row must carry a FavoriteViewHolder. Its route
		// becomes the selected one before the schedule view is shown.
		if ((view != null) && (view.getTag() != null))
		{
			this.selector.menuDrawer.closeMenu();
			
			MainActivity.settings.selected =
				((FavoritesAdapter.FavoriteViewHolder) view.getTag()).route;
			
			this.selector.mostrarVista(R.id.vistaHorarios);
		}
	}}
