/*
 * Screen listing the saved favourites in a drag-sort list. initViews creates the list's adapter,
 * drop listener and remove listener, passing this view to both listeners. Each refresh sets the
 * favourites title and hides the share, favourite and help buttons, and back leads to the networks
 * screen.
 */
package es.jalmevio.horarios.vistas;

import android.content.Context;
import android.util.AttributeSet;

import com.mobeta.android.dslv.DragSortListView;

import es.jalmevio.horarios.MainActivity;
import es.jalmevio.horarios.free.R;

import app.listeners.BaseSelectorView;
import app.listeners.FavoritesAdapter;
import app.listeners.FavoritesDragListener;
import app.listeners.FavoritesRemoveListener;

public class VistaFavoritos extends BaseSelectorView {

	public final static int POSICION_INICIAL = 0;

	public VistaFavoritos(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void refreshView() {
		model = MainActivity.settings;
		selector.textViewTitulo.setText(R.string.favoritos);
		selector.buttonCompartir.setVisibility(GONE);
		selector.buttonQuitarFavorito.setVisibility(GONE);
		selector.buttonAnadirFavorito.setVisibility(GONE);
		selector.buttonAyuda.setVisibility(GONE);
	}

	@Override
	public boolean onBackPressed() {
		navigateTo(R.id.vistaRedes);
		// Returning false tells SelectorVistas.gestionarAtras that the back press was handled
		// here.
		return false;
	}

	@Override
	public void initViews() {
		// selector is looked up from the root view only when not yet set, so the screen must
		// already be attached under the view with id selectorVistas.
		if(selector == null)
			selector = getRootView().findViewById(R.id.selectorVistas);

		FavoritesAdapter adaptador = new FavoritesAdapter(getContext());
		DragSortListView lista = findViewById(R.id.listViewFavoritos);
		lista.setAdapter(adaptador);
		lista.setDropListener(new FavoritesDragListener(this));
		FavoritesRemoveListener removeListener = new FavoritesRemoveListener(this);
		lista.setRemoveListener(removeListener);
	}

}
