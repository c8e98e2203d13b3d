/*
 * Deletes the favourite at the index DragSortListView reports from the model's observable list,
 * then notifies its listeners so observers see the shorter list.
 */
package app.listeners;

import androidx.annotation.NonNull;

import com.mobeta.android.dslv.DragSortListView;

import app.dialogs.ObservableList;
import es.jalmevio.horarios.vistas.VistaFavoritos;

/** Elimina de la lista el favorito en la posición indicada. */
public final class FavoritesRemoveListener implements DragSortListView.RemoveListener {
    @NonNull public final VistaFavoritos vistaFavoritos;
    public FavoritesRemoveListener(@NonNull VistaFavoritos vistaFavoritos) {
        this.vistaFavoritos = vistaFavoritos;
    }

    @Override
    public final void remove(final int which) {
        final ObservableList observableList = vistaFavoritos.model.favorites;
        // Removal is by position, not by value.
        observableList.items.remove(which);
        observableList.notifyListeners();
    }
}
