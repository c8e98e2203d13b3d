/*
 * Opens the detail view for a tapped schedule row, skipping rows whose id is -1. Otherwise it
 * navigates to the details view and looks it up from the root view. It fills that view with the
 * train index and with the prepared schedules of the selected day and of the days before and
 * after. It then redraws the view on page 1 and scrolls each of its lists that exists back to the
 * top.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import es.jalmevio.horarios.MainActivity;
import es.jalmevio.horarios.free.R;
import es.jalmevio.horarios.vistas.VistaDetalles;
import es.jalmevio.horarios.vistas.VistaHorarios;

/** Al hacer clic en una línea de la ListView, pasa a la VistaDetalles con ese tren. */
public final class HorariosItemClickListener implements AdapterView.OnItemClickListener {
    @NonNull public final VistaHorarios vistaHorarios;
    public HorariosItemClickListener(@NonNull VistaHorarios vistaHorarios) { this.vistaHorarios = vistaHorarios;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Los elementos con id -1 se ignoran
        if (id != -1) {
            vistaHorarios.navigateTo(R.id.vistaDetalles);

            final VistaDetalles detalles = 
                    vistaHorarios.getRootView().findViewById(R.id.vistaDetalles);
            // The row position becomes a train index by adding the adapter's offset and
            // subtracting one: position 3 with offset 10 gives index 12.
            detalles.indiceTren = position + vistaHorarios.horariosAdapter.getOffset() - 1;
            detalles.horarioActual = MainActivity.scheduleCache.loadSchedule(detalles.model.selected, detalles.model.selectedDay);
            detalles.horarioActual.prepare();
            detalles.horarioAnterior = MainActivity.scheduleCache.loadSchedule(detalles.model.selected, detalles.model.selectedDay.previousDay());
            // The neighbouring days' schedules may be null, and each is prepared only when
            // present.
            if (null != detalles.horarioAnterior) detalles.horarioAnterior.prepare();
            detalles.horarioSiguiente = MainActivity.scheduleCache.loadSchedule(detalles.model.selected, detalles.model.selectedDay.nextDay());
            if (null != detalles.horarioSiguiente) detalles.horarioSiguiente.prepare();

            detalles.pagerDetalles.setCurrentItem(1, false);
            detalles.actualizarVistas();
            detalles.listaCentral.setSelectionFromTop(0, 0);
            if (detalles.listaDerecha != null) detalles.listaDerecha.setSelectionFromTop(0, 0);
            if (detalles.listaIzquierda != null) detalles.listaIzquierda.setSelectionFromTop(0, 0);
        }
    }
}
