/*
 * Fetches a direct-route timetable for one favourite route and day by sending a fixed sequence of
 * HTTP requests to a ticketing site and scraping trips from the text replies. fetchSchedule
 * carries a session cookie and a script session id through the later calls, then splits the
 * train-list reply into one chunk per service and turns each chunk into a Trip. Successful results
 * go into the shared schedule cache, and every failure is turned into a message-only result. A
 * word-capitalizing helper and a stop-times method that returns null complete the provider.
 */
package app.scheduling;

import es.jalmevio.horarios.App;
import es.jalmevio.horarios.MainActivity;
import es.jalmevio.horarios.free.R;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import model.stop.CalendarDay;
import model.stop.FavoriteRoute;
import model.stop.TimeOfDay;
import model.stop.Trip;

import app.stations.Station;

import schedules.ScheduleResult;
import schedules.ScheduleProvider;

import app.dialogs.SecureHttp;

/** Scrape garsanor.com */
public class ScheduleHelper implements ScheduleProvider {

    /**
     * Shared instance kept in a static field; the constructor is public, so other instances can
     * still be made.
     */
    public static final ScheduleHelper instance = new ScheduleHelper();

    public ScheduleHelper() {}

    /**
     * Runs four requests in order: the root page for the cookie, the search form, the script
     * session id, then the train list. The cookie from the first goes with every later request.
     * A failure comes back as a result with only its message; a result with trips is stored in
     * the cache.
     */
    @Override
    public ScheduleResult fetchSchedule(FavoriteRoute fav, CalendarDay day) {
        // Placeholder result with the direct-route title and no trips yet; it is returned only if
        // parsing adds at least one trip.
        ScheduleResult result = new ScheduleResult(
                App.instance.getString(R.string.plantilla_trayecto_directo), day, null);
        result.provider = App.instance.getString(R.string.proveedor_horarios_garsanor);

        Station origin = fav.origin;
        Station destination = fav.destination;
        int dayNum = day.day;
        int monthNum = day.month;
        int yearNum = day.year;

        try {
            URL rootUrl = new URL("https://venta.garsanor.com/");
            Map<String, List<String>> headers = SecureHttp.getHeaderFields(rootUrl);
            // Stays null when no header name contains set-cookie, and the later requests are then
            // sent with a null cookie.
            String cookie = null;
            for (String key : headers.keySet()) {
                if (key != null && key.toLowerCase(Locale.ENGLISH).contains("set-cookie")) {
                    // Keeps only the name=value pair before the first semicolon of the first
                    // value, so "A=b; Path=/" becomes "A=b".
                    cookie = headers.get(key).get(0).split(";")[0];
                    break;
                }
            }

            // %2C is an encoded comma, so each station is sent as the fixed prefix, its code and
            // null, comma-joined. The departure date in this form is fixed; the real day goes only
            // into the train-list call.
            String searchReqBody =
                    "tipoBusqueda=autocomplete&currenLocation=menuBusqueda&vengoderenfecom=SI" +
                            "&cdgoOrigen=0071%2C" + origin.code + "%2Cnull" +
                            "&cdgoDestino=0071%2C" + destination.code + "%2Cnull" +
                            "&idiomaBusqueda=ES&FechaIdaSel=01%2F01%2F2100&FechaVueltaSel=&desOrigen=&desDestino=" +
                            "&_fechaIdaVisual=&_fechaVueltaVisual=&adultos_=1&ninos_=0&ninosMenores=0" +
                            "&numJoven=&numDorada=&codPromocional=&plazaH=false";
            // The reply is discarded; only the cookie and the order of this call relative to the
            // next two matter here.
            SecureHttp.requestText(new URL("https://venta.garsanor.com/vol/buscarTren.do"), cookie, searchReqBody);

            URL sessionUrl = new URL("https://venta.garsanor.com/vol/dwr/call/plaincall/__System.generateId.dwr");
            // This body and the train-list body are newline-separated key=value lines, not
            // URL-encoded pairs, with scriptSessionId left empty here.
            String sessionReqBody = "callCount=1" +
                    "\nc0-scriptName=__System" +
                    "\nc0-methodName=generateId" +
                    "\nc0-id=0" +
                    "\nbatchId=0" +
                    "\ninstanceId=0" +
                    "\npage=%2Fvol%2FbuscarTrenEnlaces.do%3Fc%3D_4it5" +
                    "\nscriptSessionId=" +
                    "\nwindowName=\n";
            String sessionResp = SecureHttp.requestText(sessionUrl, cookie, sessionReqBody);
            // The session id is the third quoted argument of the first r.handleCallback call in
            // the reply. If that marker is missing, the [1] index throws and the method
            // returns the format-error answer.
            String sessionId = sessionResp.split("r.handleCallback\\(\"0\",\"0\",\"")[1].split("\"")[0];

            URL tripsUrl = new URL("https://venta.garsanor.com/vol/dwr/call/plaincall/trainEnlacesManager.getTrainsList.dwr");
            StringBuilder tripsReqBuilder = new StringBuilder();
            tripsReqBuilder.append("callCount=1\n");
            tripsReqBuilder.append("windowName=\n");
            tripsReqBuilder.append("c0-scriptName=trainEnlacesManager\n");
            tripsReqBuilder.append("c0-methodName=getTrainsList\n");
            tripsReqBuilder.append("c0-id=0\n");
            tripsReqBuilder.append("c0-e1=string:false\n");
            tripsReqBuilder.append("c0-e2=string:true\n");
            tripsReqBuilder.append("c0-e3=string:false\n");
            tripsReqBuilder.append("c0-e4=string:\n");
            tripsReqBuilder.append("c0-e5=string:\n");
            tripsReqBuilder.append("c0-e6=string:\n");
            tripsReqBuilder.append("c0-e7=string:\n");
            // The date is written day, month, year with %2F slashes and no zero padding, so day 5
            // of month 3 becomes "5%2F3%2F" followed by the year.
            tripsReqBuilder.append("c0-e8=string:").append(dayNum).append("%2F").append(monthNum).append("%2F").append(yearNum).append("\n");
            tripsReqBuilder.append("c0-e9=string:\n");
            tripsReqBuilder.append("c0-e10=string:1\n");
            tripsReqBuilder.append("c0-e11=string:0\n");
            tripsReqBuilder.append("c0-e12=string:0\n");
            tripsReqBuilder.append("c0-e13=string:I\n");
            tripsReqBuilder.append("c0-e14=string:\n");
            // The parameter object refers to the string entries above by name: e8 carries the
            // departure date and e10 a single adult.
            tripsReqBuilder.append("c0-param0=Object_Object:{atendo:reference:c0-e1, sinEnlace:reference:c0-e2, plazaH:reference:c0-e3, tipoFranjaI:reference:c0-e4, tipoFranjaV:reference:c0-e5, horaFranjaIda:reference:c0-e6, horaFranjaVuelta:reference:c0-e7, fechaSalida:reference:c0-e8, fechaVuelta:reference:c0-e9, adultos:reference:c0-e10, ninos:reference:c0-e11, ninosMenores:reference:c0-e12, trayecto:reference:c0-e13, idaVuelta:reference:c0-e14}\n");
            tripsReqBuilder.append("batchId=4\n");
            tripsReqBuilder.append("instanceId=0\n");
            tripsReqBuilder.append("page=%2Fvol%2FbuscarTrenEnlaces.do%3Fc%3D_4it5\n");
            // The id parsed from the session reply ties this call to that session.
            tripsReqBuilder.append("scriptSessionId=").append(sessionId).append("\n");

            String tripsResp = SecureHttp.requestText(tripsUrl, cookie, tripsReqBuilder.toString());
            // Element 0 is the text before the first marker, so services start at index 1; a reply
            // with no marker yields one element and no trips.
            String[] serviceStrings = tripsResp.split("ahorroCo2:");

            TimeOfDay prevDeparture = null;
            boolean nextDay = false;

            for (int i = 1; i < serviceStrings.length; i++) {
                String svc = serviceStrings[i];
                // Each field value is the text between its name with an opening quote and the next
                // quote. A chunk missing any of these six fields throws, and the whole call
                // returns the format-error answer with no trips.
                String type = svc.split("tipoTren:\"")[1].split("\"")[0];
                String code = svc.split("cdgoTren:\"")[1].split("\"")[0];
                String id = svc.split("codGrupo:\"")[1].split("\"")[0];
                String depRaw = svc.split("horaSalida:\"")[1].split("\"")[0];
                String arrRaw = svc.split("horaLlegada:\"")[1].split("\"")[0];
                String dateStr = svc.split("fechaCI:\"")[1].split("\"")[0];

                String title = code + " " + type;
                TimeOfDay dep = new TimeOfDay(depRaw);
                TimeOfDay arr = new TimeOfDay(arrRaw);
                // Derives the duration from the departure and arrival parsed above.
                TimeOfDay dur = dep.durationTo(arr);
                String desc = "";

                if (svc.contains("tarifaMinima:\"")) {
                    String price = svc.split("tarifaMinima:\"")[1].split("\"")[0];
                    // Pads the price to two decimals: "12" becomes "12,00", "12,5" becomes
                    // "12,50", and "12,50" is left as is.
                    if (!price.contains(",")) price += ",00";
                    else if (price.split(",")[1].length() < 2) price += "0";
                    desc = "Precio desde " + price;
                }

                // Any failure while reading the description is ignored, so the trip keeps the
                // price text alone.
                try {
                    if (svc.contains("description:\"")) {
                        if (!desc.isEmpty())
                            desc += "\n\n";

                        String escapedDesc = svc.split("description:\"")[1].split("\"")[0];
                        // loading through Properties decodes the escape sequences of the text
                        Properties props = new Properties();
                        String descDecoded;
                        try {
                            props.load(new StringReader("key=" + escapedDesc));
                            descDecoded = props.getProperty("key");
                        } catch (IOException e) { descDecoded = escapedDesc; }

                        desc += descDecoded;
                    }
                } catch (Exception ignored) { }

                // The trip link is built from the train code, the group id and the date string of
                // this service.
                String url = "https://horarios.garsanor.com/HIRGarsanorWeb/recorrido.do?T=" + code + "&G=" + id + "&FDS=" + dateStr;

                // once a departure is earlier than the previous one, the trips belong to the next day
                if (!nextDay && prevDeparture != null)
                    if (dep.isBefore(prevDeparture))
                        nextDay = true;

                // nextDay is sticky: once set, every later trip in the list is flagged too,
                // even if the times rise again.
                Trip trip = new Trip(title, dep, arr, dur, desc, nextDay);
                trip.link = url;
                result.trips.add(trip);
                prevDeparture = dep;
            }

            // An empty list gives the no-data answer, and a failed fetch its error answer, as the
            // other providers do: the timetable screen shows their message.
            if (result.trips.isEmpty()) return new ScheduleResult(App.instance.getString(R.string.mensaje_datos_no_disponibles));
            // Only results with trips are cached.
            MainActivity.scheduleCache.saveSchedule(fav, day, result);
            return result;
        } catch (IOException e) {
            return new ScheduleResult(App.instance.getString(R.string.mensaje_error_io));
        } catch (Exception e) {
            // Other exceptions, such as a missing marker or field, give the format-error message.
            return new ScheduleResult(App.instance.getString(R.string.mensaje_error_formato));
        }
    }

    /**
     * Title-cases the first letter of each run of letters and leaves the others unchanged: "santa
     * cruz-alta" becomes "Santa Cruz-Alta", while "SANTA" stays "SANTA". Any non-letter, including
     * a digit or hyphen, starts a new word. Empty input gives an empty string.
     */
    public static String capitalizeWords(String input) {
        int length = input.length();
        StringBuilder output = new StringBuilder(length);
        boolean startOfWord = true;

        for (int i = 0; i < length; ++i) {
            char c = input.charAt(i);
            if (!Character.isLetter(c)) {
                output.append(c);
                startOfWord = true;
            } else if (startOfWord) {
                output.append(Character.toTitleCase(c));
                startOfWord = false;
            } else {
                output.append(c);
            }
        }

        return output.toString();
    }

    @Override
    public String fetchStopTimes(String url, FavoriteRoute route, ScheduleResult result) {
        // Returns null for any arguments without reading them.
        return null;
    }
}
