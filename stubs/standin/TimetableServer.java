/*
 * Stands in for the timetable servers the providers read: horarios.garsanor.com (commuter),
 * horarios.ram.garsanor.com (narrow gauge) and venta.garsanor.com (long distance) over HTTPS on
 * 443, and apps.timetables.example (commuter fares) over HTTP on 80, all on 127.0.0.1, where a
 * JVM hosts file (stubs/standin/hosts) points those names. Its certificate is the trust store
 * keytool makes at build time. Every answer is computed from the request and the trains of
 * stubs/standin/horarios.txt.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class TimetableServer
{
	/** A line of trains of the timetable file. */
	static final class Line
	{
		String network, name;
		int first, last, every;
		String[] codes, names;
		/** Minutes from the first stop to each stop. */
		int[] at;

		int index(String code)
		{
			return List.of(codes).indexOf(code);
		}

		/** Departure from one stop and arrival at the other of each train, in minutes of the day. */
		List<int[]> trains(String from, String to)
		{
			int i = index(from), j = index(to), n = at.length - 1;
			List<int[]> trains = new ArrayList<>();
			for (int t = first; t <= (last < first ? last + 1440 : last); t += every)
				trains.add(i < j ? new int[] {t + at[i], t + at[j]} : new int[] {t + at[n] - at[i], t + at[n] - at[j]});
			return trains;
		}
	}

	static final List<Line> lines = new ArrayList<>();
	/** The origin and destination codes of the search form of each long-distance cookie. */
	static final Map<String, String[]> sessions = new HashMap<>();
	static boolean started;

	/**
	 * Binds 443 and 80 on 127.0.0.1. When 443 is bound already (by this class in another
	 * Robolectric sandbox, which has its own static fields), checks that it answers and uses it.
	 */
	public static synchronized void start() throws Exception
	{
		if (started)
			return;
		HttpsServer https;
		try
		{
			https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		}
		catch (BindException e)
		{
			((HttpURLConnection) new URL("https://horarios.garsanor.com/").openConnection()).getResponseCode();
			started = true;
			return;
		}
		for (String row : Files.readAllLines(Paths.get("stubs/standin/horarios.txt")))
		{
			if (row.startsWith("#"))
				continue;
			String[] f = row.split("\\|");
			Line line = new Line();
			line.network = f[0];
			line.name = f[1];
			line.first = minutes(f[2]);
			line.last = minutes(f[3]);
			line.every = Integer.parseInt(f[4]);
			line.codes = new String[f.length - 5];
			line.names = new String[f.length - 5];
			line.at = new int[f.length - 5];
			for (int k = 5; k < f.length; k++)
			{
				String[] stop = f[k].split(" ", 3);
				line.at[k - 5] = (k == 5 ? 0 : line.at[k - 6]) + Integer.parseInt(stop[0]);
				line.codes[k - 5] = stop[1];
				line.names[k - 5] = stop[2];
			}
			lines.add(line);
		}
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore")))
		{
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
		tls.init(keyManagers.getKeyManagers(), null, null);
		// Robolectric puts Conscrypt first among the security providers, and the JDK's TLS server
		// then fails its handshake (ECFieldF2m): its first engine, which sets up what the later
		// ones use, is made with Conscrypt out of the list.
		Provider first = Security.getProviders()[0];
		if (first.getName().equals("Conscrypt"))
			Security.removeProvider(first.getName());
		tls.createSSLEngine();
		if (first.getName().equals("Conscrypt"))
			Security.insertProviderAt(first, 1);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		https.createContext("/", TimetableServer::answer);
		http.createContext("/", TimetableServer::answer);
		https.start();
		http.start();
		started = true;
	}

	static void answer(HttpExchange exchange) throws IOException
	{
		Map<String, String> q = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : (exchange.getRequestURI().getRawQuery() + "&" + body).split("&amp;|[&\n]"))
			if (pair.contains("="))
				q.put(pair.split("=", 2)[0], URLDecoder.decode(pair.split("=", 2)[1], StandardCharsets.UTF_8));
		String path = exchange.getRequestURI().getPath(), cookie = exchange.getRequestHeaders().getFirst("Cookie");
		String page = "<html><body></body></html>";
		if (path.endsWith("/hjcer310.jsp"))
			page = commuter(q);
		else if (path.endsWith("/tarifas.php"))
			page = fare(q);
		else if (path.endsWith("/homeHorariosFeve.jsp"))
			page = narrowGauge(q);
		else if (path.endsWith("/detalleItinerario.jsp"))
			page = stops(q);
		else if (path.equals("/"))
			exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + Long.toHexString(System.nanoTime()) + "; Path=/; Secure");
		else if (path.endsWith("/buscarTren.do"))
			sessions.put(cookie, new String[] {q.get("cdgoOrigen").split(",")[1], q.get("cdgoDestino").split(",")[1]});
		else if (path.endsWith("/__System.generateId.dwr"))
			page = "//#DWR-INSERT\n//#DWR-REPLY\nr.handleCallback(\"0\",\"0\",\"" + Long.toHexString(System.nanoTime()).toUpperCase() + "\");\n";
		else if (path.endsWith("/trainEnlacesManager.getTrainsList.dwr"))
			page = longDistance(sessions.get(cookie), q.get("c0-e8").substring("string:".length()));
		byte[] bytes = page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		exchange.sendResponseHeaders(page == null ? 503 : 200, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	/**
	 * The trains from o to d: {departure, arrival} on one line, or with each transfer its arrival
	 * and departure after the departure, one transfer or, where via has room for five, two. via
	 * gets the first line, then each transfer station and the line taken there.
	 */
	static List<int[]> trips(String network, String o, String d, String[] via)
	{
		for (Line a : lines)
			if (a.network.equals(network) && a.index(o) >= 0 && a.index(d) >= 0)
			{
				via[0] = a.name;
				return a.trains(o, d);
			}
		List<int[]> trips = new ArrayList<>();
		for (Line a : lines)
			for (Line b : lines)
				for (int k = 0; trips.isEmpty() && a.network.equals(network) && b.network.equals(network) && a.index(o) >= 0 && b.index(d) >= 0 && k < a.codes.length; k++)
					if (a != b && b.index(a.codes[k]) >= 0)
					{
						via[0] = a.name;
						via[1] = a.names[k];
						via[2] = b.name;
						connect(trips, a.trains(o, a.codes[k]), b.trains(a.codes[k], d));
					}
		// two transfers: along a line from o to a station with one transfer on to d
		for (Line a : lines)
			for (int k = 0; trips.isEmpty() && via.length == 5 && a.network.equals(network) && a.index(o) >= 0 && k < a.codes.length; k++)
			{
				String[] onward = new String[3];
				List<int[]> second = trips(network, a.codes[k], d, onward);
				if (!a.codes[k].equals(o) && onward[1] != null)
				{
					via[0] = a.name;
					via[1] = a.names[k];
					System.arraycopy(onward, 0, via, 2, 3);
					connect(trips, a.trains(o, a.codes[k]), second);
				}
			}
		return trips;
	}

	/** Each train of first with the first of second that leaves 3 minutes or more after it arrives. */
	static void connect(List<int[]> trips, List<int[]> first, List<int[]> second)
	{
		for (int[] t : first)
			for (int[] u : second)
				if (u[0] >= t[1] + 3)
				{
					int[] trip = Arrays.copyOf(t, t.length + u.length);
					System.arraycopy(u, 0, trip, t.length, u.length);
					trips.add(trip);
					break;
				}
	}

	static String commuter(Map<String, String> q)
	{
		// a núcleo without timetables here: its server is down (503)
		if (lines.stream().noneMatch(line -> line.network.equals(q.get("nucleo"))))
			return null;
		String[] via = new String[5];
		List<int[]> trips = trips(q.get("nucleo"), q.get("o"), q.get("d"), via);
		StringBuilder page = new StringBuilder("<html><body><table class=\"irf-table-nearness\">");
		if (trips.isEmpty())
			return page.append("<tr><td>Datos no disponibles</td></tr></table></body></html>").toString();
		page.append("<thead><tr><th>Horarios</th></tr></thead><tbody>");
		if (via[1] != null)
		{
			page.append("<tr><th colspan=\"2\">Salida</th><th colspan=\"2\">Transbordo</th><th colspan=\"3\">Llegada</th></tr><tr><th colspan=\"2\"></th>");
			for (int k = 1; k < via.length && via[k] != null; k += 2)
				page.append("<th class=\"cabe irf-table-nearness__th irf-table-nearness__th--no-background-color\" colspan=\"2\">").append(via[k]).append("</th>");
			page.append("<th colspan=\"3\"></th></tr>");
		}
		for (int i = 0; i < trips.size(); i++)
		{
			int[] t = trips.get(i);
			page.append(i % 2 == 0 ? "<tr class=\"par\">" : "<tr class=\"impar\">").append("<td>").append(via[0]).append("</td><td>").append(time(t[0], '.'));
			for (int k = 1; k < t.length - 1; k += 2)
				page.append("</td><td>").append(time(t[k], '.')).append("</td><td>").append(time(t[k + 1], '.')).append("</td><td>").append(via[k + 1]);
			page.append("</td><td>").append(time(t[t.length - 1], '.')).append("</td><td>").append(time(t[t.length - 1] - t[0], ':')).append("</td></tr>");
		}
		return page.append("</tbody></table></body></html>").toString();
	}

	/** The fare of a commuter route: one zone for each 15 minutes of the first train. */
	static String fare(Map<String, String> q)
	{
		for (Line line : lines)
		{
			List<int[]> trips = trips(line.network, q.get("o"), q.get("d"), new String[3]);
			if (!trips.isEmpty())
			{
				int zones = zones(trips.get(0));
				return "Zonas: " + zones + "\nBillete sencillo: " + price(145 + 55 * zones, ',') + " \u20ac\n";
			}
		}
		return "";
	}

	static String narrowGauge(Map<String, String> q)
	{
		String o = q.get("idOrigen"), d = q.get("idDestino");
		StringBuilder page = new StringBuilder("<html><body>");
		// the site shows its search form again, a table header without a body
		if (o.equals(d))
			return page.append("<form><table><thead><tr><th>Origen</th><th>Destino</th></tr></thead></table></form></body></html>").toString();
		String[] via = new String[3];
		List<int[]> trips = trips("feve", o, d, via);
		if (trips.isEmpty())
			return page.append("<p class=\"aviso\">No hay itinerarios disponibles</p></body></html>").toString();
		int zones = zones(trips.get(0));
		page.append("<div class=\"precio\"><p><strong>&Aacute;mbito:</strong> Cercan&iacute;as | <strong>Zonas:</strong> ").append(zones)
				.append("</p><p class=\"tipobillete\"><strong>").append(price(90 + 60 * zones, '.'))
				.append("&euro;</strong></p><ul><li>Bono 10 viajes <strong>").append(price(7 * (90 + 60 * zones), '.'))
				.append("&euro;</strong></li></ul></div><div class=\"masinfo\"></div><table><thead><tr><th></th><th>L&iacute;nea</th><th>Salida</th>")
				.append(via[1] == null ? "" : "<th>Transbordo</th><th>Llegada</th><th>Salida</th>")
				.append("<th>Llegada</th><th>Duraci&oacute;n</th></tr></thead><tbody><tr><td colspan=\"8\">").append(q.get("fecha")).append("</td></tr>");
		for (int[] t : trips)
		{
			page.append("<tr><td>");
			if (via[1] == null)
				page.append("<a href=\"detalleItinerario.jsp?linea=").append(via[0]).append("&amp;estacionOrigen=").append(URLEncoder.encode(name(o), StandardCharsets.UTF_8))
						.append("&amp;estacionDestino=").append(URLEncoder.encode(name(d), StandardCharsets.UTF_8)).append("&amp;salida=").append(t[0])
						.append("&amp;idOrigen=").append(o).append("&amp;idDestino=").append(d).append("\">Ver</a>");
			page.append("</td><td>").append(via[0]).append("</td><td>").append(time(t[0], ':'));
			if (t.length == 4)
				page.append("</td><td><strong>").append(via[1]).append("</strong></td><td>").append(time(t[1], ':')).append("</td><td>").append(time(t[2], ':'));
			page.append("</td><td>").append(time(t[t.length - 1], ':')).append("</td><td>").append(time(t[t.length - 1] - t[0], ':')).append("</td></tr>");
		}
		return page.append("</tbody></table></body></html>").toString();
	}

	/** The stops of a narrow-gauge train from its origin to its destination. */
	static String stops(Map<String, String> q)
	{
		StringBuilder page = new StringBuilder("<html><body><h2>Recorrido</h2><table class=\"recorrido\"><tr><th>Estaci&oacute;n</th><th>Llegada</th><th>Salida</th></tr>");
		for (Line line : lines)
			if (line.network.equals("feve") && line.name.equals(q.get("linea")))
			{
				int i = line.index(q.get("idOrigen")), j = line.index(q.get("idDestino"));
				for (int k = i, step = j > i ? 1 : -1; ; k += step)
				{
					String at = time(Integer.parseInt(q.get("salida")) + Math.abs(line.at[k] - line.at[i]), '.');
					page.append("<tr><td>").append(line.names[k]).append("</td><td>").append(k == i ? "&nbsp;" : at)
							.append("</td><td>").append(k == j ? "&nbsp;" : at).append("</td></tr>");
					if (k == j)
						break;
				}
			}
		return page.append("</table></body></html>").toString();
	}

	/** The train list of a long-distance route on a day; none without a search in the session. */
	static String longDistance(String[] route, String day)
	{
		List<int[]> trips = route == null ? new ArrayList<>() : trips("larga", route[0], route[1], new String[3]);
		StringBuilder reply = new StringBuilder("//#DWR-INSERT\n//#DWR-REPLY\nvar s0=[];");
		for (int i = 0; i < trips.size(); i++)
		{
			int[] t = trips.get(i);
			int cents = 25 * (t[1] - t[0]);
			reply.append("s0[").append(i).append("]={ahorroCo2:\"").append(t[1] - t[0]).append("\",cdgoTren:\"0").append(3100 + t[0] / 60)
					.append("\",codGrupo:\"").append(t[0]).append("\",description:\"Tren con cafeter\\u00eda\",fechaCI:\"").append(day)
					.append("\",horaLlegada:\"").append(time(t[1], ':')).append("\",horaSalida:\"").append(time(t[0], ':'))
					.append("\",tarifaMinima:\"").append(price(cents, ',').replaceAll(",?0+$", "")).append("\",tipoTren:\"AVE\"};");
		}
		return reply.append("\nr.handleCallback(\"4\",\"0\",{listadoTrenes:s0});\n").toString();
	}

	static String name(String code)
	{
		for (Line line : lines)
			if (line.index(code) >= 0)
				return line.names[line.index(code)];
		return code;
	}

	static int minutes(String time)
	{
		return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3));
	}

	static String time(int minutes, char separator)
	{
		return String.format("%02d%c%02d", minutes / 60 % 24, separator, minutes % 60);
	}

	static int zones(int[] trip)
	{
		return 1 + (trip[trip.length - 1] - trip[0]) / 15;
	}

	static String price(int cents, char separator)
	{
		return String.format("%d%c%02d", cents / 100, separator, cents % 100);
	}
}
