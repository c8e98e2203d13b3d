/*
 * Fetches a route's timetable for one day by requesting the provider's web page and cutting its
 * HTML apart with string splits. The result is a ScheduleResult of direct or one-transfer trips,
 * plus optional fare text, and it is cached through MainActivity.scheduleCache before being
 * returned. Each failure becomes a ScheduleResult carrying only a localized message, chosen by
 * exception type. fetchStopTimes follows a trip link and turns its stop table into a JSON array of
 * station, arrival and departure. It caches that array as well and returns null on any error.
 */
package coroutines;

import android.text.Html;

import es.jalmevio.horarios.App;
import es.jalmevio.horarios.MainActivity;
import es.jalmevio.horarios.free.R;
import model.stop.CalendarDay;
import model.stop.FavoriteRoute;
import model.stop.OneTransferTrip;
import model.stop.TimeOfDay;
import model.stop.Trip;
import schedules.NoItinerariesException;
import schedules.ScheduleResult;
import app.stations.Station;
import text.Strings;
import app.dialogs.HtmlMinifier;
import app.dialogs.SecureHttp;

import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GarsanorScheduleProvider implements schedules.ScheduleProvider {
    public static GarsanorScheduleProvider instance;

    public GarsanorScheduleProvider() {
    }

    @Override
    public final ScheduleResult fetchSchedule(FavoriteRoute route, CalendarDay day) {
        Station origin = route.origin;
        int dayOfMonth = day.day;
        // Day and month are zero-padded to two digits and joined with %2F, an encoded slash, so
        // day 5 and month 3 give fecha=05%2F03%2F followed by the year.
        StringBuilder builder = new StringBuilder("https://horarios.ram.garsanor.com/WebConsultaHorarios/jsp/homeHorariosFeve.jsp?idOrigen=")
                .append(origin.code).append("&idDestino=").append(route.destination.code).append("&fecha=")
                .append(dayOfMonth < 10 ? Strings.concat("0", dayOfMonth) : Integer.valueOf(dayOfMonth))
                .append("%2F");
        int month = day.month;
        String url = builder.append(month < 10 ? Strings.concat("0", month) : Integer.valueOf(month))
                .append("%2F").append(day.year).append("&buscarItinerario=1").toString();
        try {
            String html = SecureHttp.requestText(new URL(url), null, null);
            // A page containing the no-itineraries text, or lacking a table header, is reported as
            // having no itineraries instead of being parsed.
            if (html.contains("No hay itinerarios disponibles") || !html.contains("<thead>")) {
                throw new NoItinerariesException();
            }
            String fareInfo = "";
            try {
                // A missing marker anywhere in this block throws, and the inner catch absorbs it,
                // so fareInfo keeps whatever was built so far and may stay empty.
                String fareBlock = html.split("class=\"precio\"")[1].split("class=\"masinfo\"")[0];
                String scope = "\u00c1mbito:\t" + fareBlock.split("mbito:</strong>")[1].split("\\|")[0].trim()
                        .replace("&iacute;", "\u00ed");
                String zones = fareBlock.split("Zonas:</strong>")[1].split("<")[0].trim();
                // The zones line is added only when the value is non-empty and not the literal
                // text null; prices get a comma in place of the decimal point.
                fareInfo = (zones.length() != 0 && !zones.equals("null") ? scope + "\nZonas:\t" + zones : scope)
                        + "\nBillete sencillo: " + fareBlock.split("class=\"tipobillete\"><strong>")[1].split("&")[0]
                        .trim().replace('.', ',');
                String[] fares = fareBlock.split("<li>");
                // Chunk 0 comes before the first list item, so parsing starts at index 1.
                for (int i = 1; i < fares.length; i++) {
                    if (!fares[i].contains("0,00")) {
                        fareInfo = fareInfo + "\n" + fares[i].split("<")[0].trim() + ": "
                                + fares[i].split(">")[1].split("&")[0].trim().replace('.', ',');
                    }
                }
            } catch (Exception e) {
                // Fare details are optional; keep whatever was parsed.
            }
            ScheduleResult result;
            boolean withTransfers;
            // Only the header row is checked: a Transbordo column selects the transfer template
            // and turns on per-row transfer parsing.
            if (html.split("<thead>")[1].split("</thead>")[0].contains("Transbordo")) {
                result = new ScheduleResult(App.instance.getString(R.string.plantilla_trayecto_con_transbordos), day, fareInfo);
                withTransfers = true;
            } else {
                result = new ScheduleResult(App.instance.getString(R.string.plantilla_trayecto_directo), day, fareInfo);
                withTransfers = false;
            }
            result.provider = App.instance.getString(R.string.proveedor_horarios_garsanor);
            String[] rows = html.split("<tbody>")[1].split("<tr>");
            boolean nextDay = false;
            TimeOfDay previous = null;
            // The first two chunks precede the first data row.
            for (int i = 2; i < rows.length; i++) {
                String[] cells = rows[i].split("</td>");
                // Departure is always the third cell, while arrival and duration are counted from
                // the end, so their positions do not depend on how many transfer columns come
                // before them.
                String departure = cells[2].split(">")[1].trim();
                String arrival = cells[cells.length - 3].split(">")[1].trim();
                String duration = cells[cells.length - 2].split(">")[1].trim();
                // Rows missing either time are skipped and do not update previous.
                if (departure.length() == 0 || arrival.length() == 0) {
                    continue;
                }
                TimeOfDay departureTime = new TimeOfDay(departure);
                // A departure earlier than the previous one means the trips have moved on to the next day.
                if (!nextDay && previous != null && departureTime.isBefore(previous)) {
                    // The flag is never cleared, so every later row is also marked next-day; for
                    // example, a departure of 23.40 followed by 00.15 flags 00.15 and all rows
                    // after it.
                    nextDay = true;
                }
                String transfer;
                // The transfer station name comes from the bold text in the fourth cell; a row
                // without it is built as a direct trip even in a transfer table.
                if (withTransfers && cells[3].contains("<strong>")) {
                    transfer = cells[3].split("<strong>")[1].split("<")[0].trim();
                } else {
                    transfer = "";
                }
                Vector<Trip> trips = result.trips;
                if (transfer.length() != 0) {
                    String name = "T. " + transfer;
                    // In a transfer row, cells 4 and 5 supply the arrival and departure times
                    // passed to OneTransferTrip for the transfer stop.
                    String transferArrival = cells[4].split(">")[1].trim();
                    String transferDeparture = cells[5].split(">")[1].trim();
                    trips.add(new OneTransferTrip(name, departureTime, new TimeOfDay(arrival), new TimeOfDay(duration), null,
                            nextDay, transfer, new TimeOfDay(transferArrival), new TimeOfDay(transferDeparture)));
                } else {
                    Trip trip = new Trip("Directo", departureTime, new TimeOfDay(arrival), new TimeOfDay(duration), null, nextDay);
                    // Only direct trips get a link: the relative href is made absolute, and the
                    // origin and destination station parameters are cut out, leaving a single &
                    // between the remaining ones.
                    trip.link = "https://horarios.ram.garsanor.com/WebConsultaHorarios/jsp/" + cells[0]
                            .split("href=\"")[1].split("\"")[0]
                            .replaceFirst("&amp;estacionOrigen=[^&]*&amp;estacionDestino=[^&]*&amp;", "&").trim();
                    trips.add(trip);
                }
                previous = departureTime;
            }
            // Only successfully parsed schedules reach the cache; none of the error results below
            // are stored.
            MainActivity.scheduleCache.saveSchedule(route, day, result);
            return result;
        } catch (NoItinerariesException e) {
            return new ScheduleResult(App.instance.getString(R.string.mensaje_datos_no_hay_itinerarios_disponibles));
        } catch (IOException e) {
            return new ScheduleResult(App.instance.getString(R.string.mensaje_error_io));
        } catch (ArrayIndexOutOfBoundsException e) {
            return new ScheduleResult(App.instance.getString(R.string.mensaje_error_formato));
        } catch (Exception e) {
            return new ScheduleResult(App.instance.getString(R.string.mensaje_error_desconocido));
        }
    }

    @Override
    public final String fetchStopTimes(String url, FavoriteRoute trayectoFavorito, ScheduleResult itinerario) {
        try {
            // Only the text between the first <table and the next table> is kept, rewrapped as a
            // table and minified.
            String table = HtmlMinifier.minify("<table" + SecureHttp.requestText(new URL(url), null, null)
                    .split("<table")[1].split("table>")[0] + "table>");
            // The first line is dropped and &nbsp; becomes #### so empty times vanish later; each
            // line splits at its first tab, so A\t10.05 10.06 becomes A and \t10.05 10.06.
            String[] lines = table.substring(table.indexOf("\n") + 1, table.length()).replace("&nbsp;", "####")
                    .replaceAll("([^\t]*+)\t(.*?)(\n|\\z)", "$1\n\t$2$3").split("\n");
            JSONArray array = new JSONArray();
            // Lines come in name/times pairs; stopping at length - 1 ignores a trailing unpaired
            // line.
            for (int i = 0; i < lines.length - 1; i += 2) {
                JSONObject stop = new JSONObject();
                stop.put("estacion", Html.fromHtml(lines[i].trim()));
                String[] times = lines[i + 1].trim().split("\\s+");
                // Arrival is the first time token and departure the last, so a stop with one time
                // gets it as both; #### markers become empty strings.
                stop.put("horaLlegada", times[0].replace('.', ':').replace("####", ""));
                stop.put("horaSalida", times[times.length - 1].replace('.', ':').replace("####", ""));
                array.put(stop);
            }
            String json = array.toString();
            MainActivity.scheduleCache.saveStops(url, json, trayectoFavorito, itinerario);
            return json;
        } catch (Exception e) {
            // Any failure yields null, and nothing is cached.
            return null;
        }
    }
}
