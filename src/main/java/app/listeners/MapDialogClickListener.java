/*
 * Builds a map web address for a trip and, through an alert dialog, offers to open the map in the
 * app or in the browser. generarDireccionMapa turns the trip and day into a query string. Its keys
 * pair each boarding stop with its time (eo/ho) and each alighting stop with its time (ed/hd),
 * numbered per leg. The dialog buttons pass this listener to the app-opening listener and the
 * browser listener.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialogs.RetryOrOpenListener;

import es.jalmevio.horarios.free.R;
import es.jalmevio.horarios.vistas.VistaDetalles;

import model.stop.CalendarDay;
import model.stop.OneTransferTrip;
import model.stop.Trip;
import model.stop.TwoTransferTrip;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/* Listener del botón de mapa: pregunta si abrir el mapa en la app o en el navegador. */
public final class MapDialogClickListener implements View.OnClickListener {
    @NonNull public final VistaDetalles detalles;
    public MapDialogClickListener(@NonNull VistaDetalles detalles) {
        this.detalles = detalles;
    }

    public final String generarDireccionMapa(Trip tren, CalendarDay dia){
        StringBuilder direccion = new StringBuilder("http://mapas.example/apis/mapa.php?ver=237");
        // Codifica el nombre del servicio, por si contiene caracteres especiales
        String tituloCodificado; try { tituloCodificado = URLEncoder.encode(tren.title,"UTF-8"); } catch (UnsupportedEncodingException e) { tituloCodificado = ""; }
        // An empty encoded title, including the case where encoding fails, leaves out the t
        // parameter entirely.
        if (0 != tituloCodificado.length()) direccion.append("&t=").append(tituloCodificado);
        // The origin name goes into both n and eo as it is, while the transfer names below are
        // URL-encoded.
        direccion.append("&n=").append(detalles.model.selected.origin.name); direccion.append("&eo=").append(detalles.model.selected.origin.name);
        direccion.append("&ho=").append(tren.startTime.toString());
        // TwoTransferTrip is handled inside the OneTransferTrip branch, so it gets both the
        // first-transfer keys and the second-transfer keys. The destination then takes the next
        // free leg number.
        if (tren instanceof OneTransferTrip) {
            direccion.append("&ed=").append(encodeURIComponent(((OneTransferTrip) tren).transferName)).append("&hd=").append(((OneTransferTrip) tren).transferArrival.toString());
            direccion.append("&eo2=").append(encodeURIComponent(((OneTransferTrip) tren).transferName)).append("&ho2=").append(((OneTransferTrip) tren).transferDeparture.toString());
            if (tren instanceof TwoTransferTrip) {
                direccion.append("&ed2=").append(encodeURIComponent(((TwoTransferTrip) tren).secondTransferName)).append("&hd2=").append(((TwoTransferTrip) tren).secondTransferArrival.toString());
                direccion.append("&eo3=").append(encodeURIComponent(((TwoTransferTrip) tren).secondTransferName)).append("&ho3=").append(((TwoTransferTrip) tren).secondTransferDeparture.toString());
                direccion.append("&ed3=").append(detalles.model.selected.destination.name).append("&hd3=");
            }
            else {direccion.append("&ed2=");direccion.append(detalles.model.selected.destination.name); direccion.append("&hd2=");}
        }
        else {direccion.append("&ed=");direccion.append(detalles.model.selected.destination.name); direccion.append("&hd=");}
        // Every branch ends on an open hd, hd2 or hd3 key, which this end time fills. For a direct
        // trip the tail reads &ed=<destination>&hd=<end>&fd=<day>&fm=<month>&fa=<year>.
        direccion.append(tren.endTime.toString()).append("&fd=").append(dia.day).append("&fm=").append(dia.month).append("&fa=").append(dia.year);

        return direccion.toString();
    }

    @SuppressWarnings("CharsetObjectCanBeUsed")
    private String encodeURIComponent(String s) {
        String codified;
        try {
            codified = URLEncoder.encode(s, "UTF-8");
        }catch (UnsupportedEncodingException e){
            codified = "";
        }
        return codified;
    }

    @Override
    public final void onClick(@Nullable View view) {
        new AlertDialog.Builder(detalles.getContext())
                .setTitle(R.string.mapa_abrir_mapa)
                .setMessage(R.string.mapa_abrir_mapa_descripcion)
                .setPositiveButton(R.string.mapa_abrir_mapa_app, new MapOpenDialogListener(this))
                .setNegativeButton(R.string.mapa_abrir_mapa_navegador, new RetryOrOpenListener(1,this))
                .show();
    }
}
