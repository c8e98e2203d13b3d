/*
 * Handles a click by running one of two actions chosen by the action index given at construction.
 * Action 0 expands the schedule list of a VistaHorarios. Any other value selects the CARTAGENA
 * route on a VistaNucleosAM and navigates to the schedules view. The host must be the view type
 * its action casts it to.
 */
package app.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import es.jalmevio.horarios.free.R;
import es.jalmevio.horarios.vistas.VistaHorarios;
import es.jalmevio.horarios.vistas.VistaNucleosAM;

import networks.Direction;

/** Listener de clic que ejecuta sobre la vista dada la acción indicada por su índice. */
public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    @NonNull public final BaseSelectorView host;

    public ActionClickListener(@NonNull final BaseSelectorView host, final int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // Calling notifyDataSetChanged after setting showAll makes the adapter redraw its rows
            // with showAll in effect.
            case 0: final VistaHorarios horarios = (VistaHorarios) this.host; horarios.textViewMostrarMasHorarios.setVisibility(View.GONE); horarios.horariosAdapter.showAll = true; horarios.horariosAdapter.notifyDataSetChanged(); break;
            default: ((VistaNucleosAM) host).model.selectRoute(Direction.CARTAGENA); ((VistaNucleosAM) host).navigateTo(R.id.vistaHorarios);
        }
    }
}
