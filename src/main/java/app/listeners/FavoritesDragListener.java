/*
 * Reorders the favourite routes after a drag in a DragSortListView. The item at the source index
 * is taken out of the model's observable list and reinserted at the target index, and then the
 * list's listeners are notified.
 */
package app.listeners;

import androidx.annotation.NonNull;

import com.mobeta.android.dslv.DragSortListView;

import app.dialogs.ObservableList;
import es.jalmevio.horarios.vistas.VistaFavoritos;

import model.stop.FavoriteRoute;

import java.util.Vector;

/** Mueve un favorito de la posición de origen a la de destino dentro de la lista. */
public final class FavoritesDragListener implements DragSortListView.DropListener {
    @NonNull public final VistaFavoritos vistaFavoritos;
    public FavoritesDragListener(@NonNull VistaFavoritos vistaFavoritos) {
        this.vistaFavoritos = vistaFavoritos;
    }

    @Override public final void drop(int from, int to) {
        final ObservableList observableList = vistaFavoritos.model.favorites;
        final Vector<FavoriteRoute> vector = observableList.items;
        final FavoriteRoute favorito = vector.get(from);
        // The target index applies to the list after the removal: for [A,B,C,D], drop(0,2) gives
        // [B,C,A,D].
        vector.remove(favorito); vector.insertElementAt(favorito, to);
        observableList.notifyListeners();
    }
}
