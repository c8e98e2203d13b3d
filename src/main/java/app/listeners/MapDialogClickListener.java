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

    /**
     * Builds the browser map address for one trip on the given day. Each leg adds an arrival pair
     * (ed, hd) and a departure pair (eo, ho) with a numeric suffix. The last arrival key is always
     * left open in its branch, so the end time appended after the branches fills it.
     */
    public final String generarDirectorioMapa(Trip tren, CalendarDay dia){
        StringBuilder directorio = new StringBuilder("http://mapas.example/apis/mapa.php?ver=237");
        // Codifica el nombre del servicio, por si contiene caracteres especiales
        String tituloCodificado; try { tituloCodificado = URLEncoder.encode(tren.title,"UTF-8"); } catch (UnsupportedEncodingException e) { tituloCodificado = ""; }
        // If the title cannot be encoded, it becomes empty and the t parameter is left out
        // entirely.
        if (0 != tituloCodificado.length()) directorio.append("&t=").append(tituloCodificado);
        directorio.append("&n=").append(detalles.model.selected.origin.name); directorio.append("&eo=").append(detalles.model.selected.origin.name);
        directorio.append("&ho=").append(tren.startTime.toString());
        // The two-transfer branch is only reached for trips that also pass this check, so its
        // first leg reuses the ed and eo2 fields written just below.
        if (tren instanceof OneTransferTrip) {
            directorio.append("&ed=").append(encodeURIComponent(((OneTransferTrip) tren).transferName)).append("&hd=").append(((OneTransferTrip) tren).transferArrival.toString());
            directorio.append("&eo2=").append(encodeURIComponent(((OneTransferTrip) tren).transferName)).append("&ho2=").append(((OneTransferTrip) tren).transferDeparture.toString());
            if (tren instanceof TwoTransferTrip) {
                directorio.append("&ed2=").append(encodeURIComponent(((TwoTransferTrip) tren).secondTransferName)).append("&hd2=").append(((TwoTransferTrip) tren).secondTransferArrival.toString());
                directorio.append("&eo3=").append(encodeURIComponent(((TwoTransferTrip) tren).secondTransferName)).append("&ho3=").append(((TwoTransferTrip) tren).secondTransferDeparture.toString());
                directorio.append("&ed3=").append(detalles.model.selected.destination.name).append("&hd3=");
            }
            else {directorio.append("&ed2=");directorio.append(detalles.model.selected.destination.name); directorio.append("&hd2=");}
        }
        else {directorio.append("&ed=");directorio.append(detalles.model.selected.destination.name); directorio.append("&hd=");}
        // For example, a direct trip ends with "&ed=…&hd=<endTime>&fd=<day>&fm=<month>&fa=<year>".
        directorio.append(tren.endTime.toString()).append("&fd=").append(dia.day).append("&fm=").append(dia.month).append("&fa=").append(dia.year);

        return directorio.toString();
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
