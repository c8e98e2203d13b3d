/*
 * Handles a click by running one of three actions picked by the action index, and each action
 * casts the host to the view it needs. Action 0 moves a VistaHorarios to the next day. Action 1
 * opens the developer page in the store from a VistaInformacion. Any other value selects the
 * GARSANOR route on a VistaRedes and shows the schedules view.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import es.jalmevio.horarios.free.R;
import es.jalmevio.horarios.vistas.VistaHorarios;
import es.jalmevio.horarios.vistas.VistaInformacion;
import es.jalmevio.horarios.vistas.VistaRedes;

import networks.Direction;

/** Listener de clic que ejecuta sobre la vista dada la acción indicada por su índice. */
public final class NavigationClickListener implements View.OnClickListener {
    public final int action;
    @NonNull public final BaseSelectorView host;

    public NavigationClickListener(@NonNull final BaseSelectorView host, final int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // The day is changed in the shared model before refreshView, so the redraw reads the
            // new day.
            case 0: final VistaHorarios horarios = (VistaHorarios) this.host; horarios.model.selectedDay = horarios.model.selectedDay.nextDay(); horarios.refreshView(); break;
            case 1: {
                // Abre la página del desarrollador en Google Play; si falla, sin fijar la app de la tienda
                final VistaInformacion informacion = (VistaInformacion) host;
                try {
                    informacion.getContext().startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"))
                            .setPackage("com.android.vending"));
                } catch (Exception e) {
                    // The retry drops setPackage so that any app able to view the address can
                    // handle it. If that also throws, the click does nothing.
                    try {
                        informacion.getContext().startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")));
                    } catch (Exception ignored) {}
                }
                break;
            }
            default: ((VistaRedes) host).model.selectRoute(Direction.GARSANOR); ((VistaRedes) host).navigateTo(R.id.vistaHorarios);
        }
    }
}
