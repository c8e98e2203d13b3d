/*
 * Turns a route and day into a ScheduleResult by downloading an HTML timetable, scraping its table
 * rows into trips and caching the result; the same class can also resolve typed text to a Station.
 * fetchSchedule checks MainActivity.scheduleCache first. On a miss it builds the date text,
 * fetches an optional fare and then the timetable page. It reads the header cells to decide
 * between direct, one-transfer and two-transfer trips, then turns each row into a Trip,
 * OneTransferTrip or TwoTransferTrip. The two constructors store different types in data.
 * fetchSchedule casts data to String, while findStation casts it to ArrayAdapter and uses cache as
 * an LruCache, so an instance only suits the methods that match its constructor.
 */
package app.garsanor;

import android.util.LruCache;
import android.widget.ArrayAdapter;

import es.jalmevio.horarios.App;
import es.jalmevio.horarios.MainActivity;
import es.jalmevio.horarios.free.R;

import text.SearchText;
import text.Strings;

import java.io.IOException;
import java.net.URL;

import model.stop.CalendarDay;
import model.stop.FavoriteRoute;
import model.stop.OneTransferTrip;
import model.stop.TimeOfDay;
import model.stop.Trip;
import model.stop.TwoTransferTrip;

import app.stations.Station;

import schedules.NoItinerariesException;
import schedules.ScheduleProvider;
import schedules.ScheduleResult;

import app.dialogs.SecureHttp;

/**
 * What cache and data hold depends on the constructor used: a nucleo code, or a station adapter
 * and lookup cache.
 */
public final class GarsanorTimetableSource implements ScheduleProvider {
    /**
     * When built from an adapter, an LruCache from folded input text to the Station found for it;
     * the nucleo constructor leaves it null.
     */
    public Object cache;
    /**
     * Either the nucleo String or the station ArrayAdapter, cast without a check by the method
     * that needs it; the wrong form throws ClassCastException.
     */
    public final Object data;

    /**
     * Failures never propagate out of this method: every error becomes a ScheduleResult built from
     * a message string only, and only fully parsed timetables are stored in the cache.
     */
    @Override
    public final ScheduleResult fetchSchedule(FavoriteRoute route, CalendarDay date) {
        ScheduleResult schedule = MainActivity.scheduleCache.loadSchedule(route, date);
        // A schedule already cached for this route and day is answered from the cache.
        if (schedule != null) {
            return schedule;
        }
        // Year, then month and day, each below 10 given a "0" prefix: month 3 and day 7 give
        // "0307" after the year digits.
        StringBuilder dateBuilder = new StringBuilder();
        int year = date.year;
        dateBuilder.append(Integer.toString(year));
        int month = date.month;
        dateBuilder.append(month < 10 ? Strings.concat("0", month) : Integer.valueOf(month));
        int day = date.day;
        String dateString = dateBuilder.append(day < 10 ? Strings.concat("0", day) : Integer.valueOf(day)).toString();
        String nucleo = (String) this.data;
        Station origin = route.origin;
        Station destination = route.destination;
        // The nucleo from data and both station codes go into the query as they are; the remaining
        // parameters are fixed.
        String urlString = "https://horarios.garsanor.com/cer/hjcer310.jsp?nucleo=" + nucleo + "&i=s&cp=NO&o=" + origin.code
                + "&d=" + destination.code + "&df=" + dateString + "&ho=00&hd=26&TXTInfo=";
        // Stays empty when the fare request fails or throws, and is passed into every
        // ScheduleResult built below either way.
        String fare = "";
        try {
            fare = SecureHttp.fetchText(new URL("http://apps.timetables.example/apis/tarifas.php?ver=237&o=" + origin.code
                    + "&d=" + destination.code + "&m=" + month + "&a=" + year)).trim();
        } catch (Exception e) {
            // the fare is optional; the timetable is shown without it
        }
        try {
            String table = SecureHttp.fetchText(new URL(urlString));
            // NoItinerariesException is caught below and yields the no-data message; such a result
            // is not cached.
            if (table.contains("Datos no disponibles") || !table.contains("<tbody")) {
                throw new NoItinerariesException();
            }
            // Keeps the markup after the first "<tbody". If the page ends exactly at "<tbody",
            // split drops the trailing empty piece, index 1 is missing, and the format-error
            // message is returned.
            table = table.split("<tbody")[1];
            // Last accepted departure, used to spot where departures wrap past midnight; rows that
            // are skipped leave it unchanged.
            TimeOfDay previous = null;
            String[] transfers = {null, null};
            if (table.contains("Transbordo")) {
                // Each such header cell names a transfer station: one cell, one transfer; two
                // cells, two transfers. Without any the trip is treated as direct.
                String[] split = table.split("class=\"cabe irf-table-nearness__th irf-table-nearness__th--no-background-color\" colspan=\"2\">");
                if (split.length >= 2) {
                    // The text of the header cell up to its next tag is taken as the transfer
                    // station's name.
                    transfers[0] = split[1].split("<")[0].trim();
                }
                if (split.length >= 3) {
                    transfers[1] = split[2].split("<")[0].trim();
                }
            }
            // The number of transfer names found picks the title template, and the names fill its
            // placeholders.
            String firstTransfer = transfers[0];
            if (firstTransfer == null) {
                schedule = new ScheduleResult(App.instance.getString(R.string.plantilla_trayecto_directo), date, fare);
            } else {
                String secondTransfer = transfers[1];
                if (secondTransfer == null) {
                    schedule = new ScheduleResult(App.instance.getString(R.string.plantilla_trayecto_transbordo_en, firstTransfer), date, fare);
                } else {
                    schedule = new ScheduleResult(App.instance.getString(R.string.plantilla_trayecto_transbordo_en_y, firstTransfer, secondTransfer), date, fare);
                }
            }
            schedule.provider = App.instance.getString(R.string.proveedor_horarios_garsanor);
            // Matches row tags whose class is "par" or "impar", with or without the
            // "irf-table-nearness__" prefix and optional "tr ". Piece 0 is the markup before the
            // first row, so the loop starts at 1.
            String[] rows = table.split("<tr class=\"(irf-table-nearness__(tr )?)?(im)?par\">");
            // set once a departure is earlier than the previous one, i.e. the trips run past midnight
            boolean nextDay = false;
            for (int i = 1; i < rows.length; i++) {
                String row = rows[i];
                // Each piece holds one cell's markup with its opening tags; replaceAll below
                // strips every tag and trim removes the surrounding whitespace.
                String[] cells = row.split("</td>");
                // The header decides the row kind. Without transfers every row is direct. With two
                // transfer names every row has two transfers. With one transfer name, a row
                // containing "Directo" is direct and any other row has one transfer.
                if (transfers[0] == null) {
                    String line;
                    String departure;
                    String arrival;
                    String durationCell;
                    // Two column layouts are accepted. With 6 or more pieces, cell 1 is skipped
                    // and departure, arrival and duration sit at 2, 3 and 4. Otherwise they sit at
                    // 1, 2 and 3.
                    if (cells.length >= 6) {
                        line = cells[0].replaceAll("<[^>]+>", "").trim();
                        departure = cells[2].replaceAll("<[^>]+>", "").trim();
                        arrival = cells[3].replaceAll("<[^>]+>", "").trim();
                        durationCell = cells[4];
                    } else {
                        line = cells[0].replaceAll("<[^>]+>", "").trim();
                        departure = cells[1].replaceAll("<[^>]+>", "").trim();
                        arrival = cells[2].replaceAll("<[^>]+>", "").trim();
                        durationCell = cells[3];
                    }
                    String duration = durationCell.replaceAll("<[^>]+>", "").trim();
                    // A row with an empty departure or arrival adds no trip.
                    if (departure.length() != 0 && arrival.length() != 0) {
                        TimeOfDay departureTime = new TimeOfDay(departure);
                        // Once set, nextDay stays true for all later rows. With departures 23:40
                        // then 00:10, the second is before the first, so it and every later trip
                        // are marked as the next day.
                        if (!nextDay && previous != null && departureTime.isBefore(previous)) {
                            nextDay = true;
                        }
                        schedule.trips.add(new Trip(line, departureTime, new TimeOfDay(arrival), new TimeOfDay(duration), null, nextDay));
                        previous = departureTime;
                    }
                } else if (transfers[1] != null) {
                    String lines;
                    String departure;
                    String firstTransferArrival;
                    String firstTransferDeparture;
                    String secondTransferArrival;
                    String secondTransferDeparture;
                    String arrival;
                    // The wider layout has 13 or more pieces. Each leg's line cell, 0, 5 and 9
                    // here or 0, 4 and 7 in the narrow layout, is joined with commas into one
                    // lines string.
                    if (cells.length >= 13) {
                        lines = cells[0].replaceAll("<[^>]+>", "").trim() + "," + cells[5].replaceAll("<[^>]+>", "").trim()
                                + "," + cells[9].replaceAll("<[^>]+>", "").trim();
                        departure = cells[2].replaceAll("<[^>]+>", "").trim();
                        firstTransferArrival = cells[3].replaceAll("<[^>]+>", "").trim();
                        firstTransferDeparture = cells[4].replaceAll("<[^>]+>", "").trim();
                        secondTransferArrival = cells[7].replaceAll("<[^>]+>", "").trim();
                        secondTransferDeparture = cells[8].replaceAll("<[^>]+>", "").trim();
                        arrival = cells[11].replaceAll("<[^>]+>", "").trim();
                    } else {
                        lines = cells[0].replaceAll("<[^>]+>", "").trim() + "," + cells[4].replaceAll("<[^>]+>", "").trim()
                                + "," + cells[7].replaceAll("<[^>]+>", "").trim();
                        departure = cells[1].replaceAll("<[^>]+>", "").trim();
                        firstTransferArrival = cells[2].replaceAll("<[^>]+>", "").trim();
                        firstTransferDeparture = cells[3].replaceAll("<[^>]+>", "").trim();
                        secondTransferArrival = cells[5].replaceAll("<[^>]+>", "").trim();
                        secondTransferDeparture = cells[6].replaceAll("<[^>]+>", "").trim();
                        arrival = cells[8].replaceAll("<[^>]+>", "").trim();
                    }
                    if (departure.length() != 0 && arrival.length() != 0) {
                        TimeOfDay departureTime = new TimeOfDay(departure);
                        TimeOfDay arrivalTime = new TimeOfDay(arrival);
                        // This layout has no duration cell read here, so the duration is computed
                        // from the departure and arrival times.
                        TimeOfDay durationTo = departureTime.durationTo(arrivalTime);
                        if (!nextDay && previous != null && departureTime.isBefore(previous)) {
                            nextDay = true;
                        }
                        schedule.trips.add(new TwoTransferTrip(lines, departureTime, arrivalTime, durationTo, null, nextDay, transfers[0],
                                new TimeOfDay(firstTransferArrival), new TimeOfDay(firstTransferDeparture), transfers[1],
                                new TimeOfDay(secondTransferArrival), new TimeOfDay(secondTransferDeparture)));
                        previous = departureTime;
                    }
                } else if (row.contains("Directo")) {
                    String line;
                    String departure;
                    String arrival;
                    String durationCell;
                    if (cells.length >= 9) {
                        line = cells[0].replaceAll("<[^>]+>", "").trim();
                        departure = cells[2].replaceAll("<[^>]+>", "").trim();
                        arrival = cells[6].replaceAll("<[^>]+>", "").trim();
                        durationCell = cells[7];
                    } else {
                        line = cells[0].replaceAll("<[^>]+>", "").trim();
                        departure = cells[1].replaceAll("<[^>]+>", "").trim();
                        arrival = cells[4].replaceAll("<[^>]+>", "").trim();
                        durationCell = cells[5];
                    }
                    String duration = durationCell.replaceAll("<[^>]+>", "").trim();
                    if (departure.length() != 0 && arrival.length() != 0) {
                        TimeOfDay departureTime = new TimeOfDay(departure);
                        if (!nextDay && previous != null && departureTime.isBefore(previous)) {
                            nextDay = true;
                        }
                        schedule.trips.add(new Trip(line, departureTime, new TimeOfDay(arrival), new TimeOfDay(duration), null, nextDay));
                        previous = departureTime;
                    }
                } else {
                    String lines;
                    String departure;
                    String transferArrival;
                    String transferDeparture;
                    String arrival;
                    String durationCell;
                    // One-transfer rows in the wider layout have 10 or more pieces. The two legs'
                    // line cells are joined with a comma, and the transfer arrival and departure
                    // sit between the overall departure and arrival.
                    if (cells.length >= 10) {
                        lines = cells[0].replaceAll("<[^>]+>", "").trim() + "," + cells[5].replaceAll("<[^>]+>", "").trim();
                        departure = cells[2].replaceAll("<[^>]+>", "").trim();
                        transferArrival = cells[3].replaceAll("<[^>]+>", "").trim();
                        transferDeparture = cells[4].replaceAll("<[^>]+>", "").trim();
                        arrival = cells[7].replaceAll("<[^>]+>", "").trim();
                        durationCell = cells[8];
                    } else {
                        lines = cells[0].replaceAll("<[^>]+>", "").trim() + "," + cells[4].replaceAll("<[^>]+>", "").trim();
                        departure = cells[1].replaceAll("<[^>]+>", "").trim();
                        transferArrival = cells[2].replaceAll("<[^>]+>", "").trim();
                        transferDeparture = cells[3].replaceAll("<[^>]+>", "").trim();
                        arrival = cells[5].replaceAll("<[^>]+>", "").trim();
                        durationCell = cells[6];
                    }
                    String duration = durationCell.replaceAll("<[^>]+>", "").trim();
                    if (departure.length() != 0 && arrival.length() != 0) {
                        TimeOfDay departureTime = new TimeOfDay(departure);
                        if (!nextDay && previous != null && departureTime.isBefore(previous)) {
                            nextDay = true;
                        }
                        schedule.trips.add(new OneTransferTrip(lines, departureTime, new TimeOfDay(arrival), new TimeOfDay(duration), null, nextDay,
                                transfers[0], new TimeOfDay(transferArrival), new TimeOfDay(transferDeparture)));
                        previous = departureTime;
                    }
                }
            }
            // Reached only when the whole table parsed, so error results are rebuilt on the next
            // call instead of being served from the cache.
            MainActivity.scheduleCache.saveSchedule(route, date, schedule);
            return schedule;
        } catch (NoItinerariesException e) {
            return new ScheduleResult(App.instance.getString(R.string.mensaje_datos_no_disponibles));
        } catch (IOException e) {
            return new ScheduleResult(App.instance.getString(R.string.mensaje_error_io));
        } catch (ArrayIndexOutOfBoundsException e) {
            return new ScheduleResult(App.instance.getString(R.string.mensaje_error_formato));
        } catch (Exception e) {
            return new ScheduleResult(App.instance.getString(R.string.mensaje_error_desconocido));
        }
    }

    /**
     * data holds the nucleo code that fetchSchedule sends in the timetable URL; i is not used.
     */
    public GarsanorTimetableSource(String nucleo, int i) {
        // cache stays null with this constructor, so findStation needs an instance built from an
        // adapter.
        this.data = nucleo;
    }

    /**
     * The adapter's items are read as Station objects by findStation; the cache keeps at most 50
     * resolved inputs.
     */
    public GarsanorTimetableSource(ArrayAdapter arrayAdapter) {
        this.data = arrayAdapter;
        this.cache = new LruCache(50);
    }

    /**
     * Returns null on every call and ignores all its arguments.
     */
    @Override
    public final String fetchStopTimes(String url, FavoriteRoute favoriteRoute, ScheduleResult scheduleResult) {
        return null;
    }

    /**
     * Uses the first 25 characters of the input at most, then shortens the prefix one character at
     * a time. For each prefix it checks the cache, then takes the first station whose folded name
     * starts with the prefix, otherwise the first whose name contains it later. For "Sol" it tries
     * "sol", "so", then "s". A match is cached under the full folded input. When nothing matches,
     * or the input is empty, item 0 is returned, so the adapter must not be empty.
     */
    public final Station findStation(CharSequence text) {
        String normalizedFilteredInput = SearchText.fold(text.toString());
        int length = text.length();
        int min = Math.min(25, length);
        ArrayAdapter arrayAdapter = (ArrayAdapter) this.data;
        // try ever shorter prefixes of the input until a station matches
        while (min > 0) {
            String substring = normalizedFilteredInput.substring(0, min);
            // Keys are full folded inputs, but lookup is by prefix, so a prefix equal to an
            // earlier whole input reuses that input's station.
            Station station = (Station) ((LruCache) this.cache).get(substring);
            if (station != null) {
                ((LruCache) this.cache).put(normalizedFilteredInput, station);
                return station;
            }
            int count = arrayAdapter.getCount();
            Station partialMatch = null;
            for (int i = 0; i < count; i++) {
                Station item = (Station) arrayAdapter.getItem(i);
                // The name is folded like the input, so the comparison uses the same normalized
                // form. Index 0 returns at once; a later position is only remembered, and only the
                // first such station counts.
                int indexOf = SearchText.fold(item.name).indexOf(substring);
                if (indexOf == 0) {
                    ((LruCache) this.cache).put(normalizedFilteredInput, item);
                    return item;
                }
                if (partialMatch == null && indexOf > 0) {
                    partialMatch = item;
                }
            }
            if (partialMatch != null) {
                ((LruCache) this.cache).put(normalizedFilteredInput, partialMatch);
                return partialMatch;
            }
            // The whole adapter is scanned again for the shorter prefix, so a miss costs one pass
            // per character tried.
            min--;
        }
        return (Station) arrayAdapter.getItem(0);
    }

}
