// Stands for the public weather service (current weather and 3-hour forecast) that the app's
// WeatherHttpClient and ForecastHttpClient call; it can't be reached from here. It answers from the
// places in places.csv, for the place nearest to the request's lat and lon.
package weatherstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeatherServer {

	/** The data file, relative to the project root: a header line, then one place a line. */
	public static final String PLACES = "stubs/weatherstub/places.csv";

	private final HttpServer server;
	private final List<String> places;

	private WeatherServer(HttpServer server, List<String> places) {
		this.server = server;
		this.places = places;
	}

	/** Starts on the loopback port (0: a free one) with the places of placesFile. */
	public static WeatherServer start(int port, String placesFile) throws IOException {
		List<String> lines = Files.readAllLines(Paths.get(placesFile), StandardCharsets.UTF_8);
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		WeatherServer ws = new WeatherServer(http, lines.subList(1, lines.size()));
		http.createContext("/", ws::handle);
		http.start();
		return ws;
	}

	/** The base address for the system property threehourweather.url. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		WeatherServer ws = start(port, args.length > 1 ? args[1] : PLACES);
		System.out.println("Weather stub listening on " + ws.url());
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		boolean weather = path.endsWith("/weather");
		if (!weather && !path.endsWith("/forecast")) {
			send(ex, 404, "{\"cod\":\"404\",\"message\":\"unknown path\"}");
			return;
		}
		Map<String, String> q = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) q.put(pair.substring(0, eq), pair.substring(eq + 1));
		}
		String[] p;
		try {
			p = nearest(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lon")));
		} catch (NullPointerException | NumberFormatException e) {
			send(ex, 400, "{\"cod\":\"400\",\"message\":\"lat and lon needed\"}");
			return;
		}
		long now = System.currentTimeMillis() / 1000;
		if (weather) {
			send(ex, 200, String.format(Locale.ROOT, "{%s,\"dt\":%d,\"name\":\"%s\",\"sys\":{\"country\":\"%s\"}}",
					reading(p, 0), now, p[0], p[1]));
			return;
		}
		// 8 entries on the next 3-hour marks; the temperature swings once a day around the place's
		// reading, by half its min-max range.
		StringBuilder list = new StringBuilder();
		long first = (now / 10800 + 1) * 10800;
		for (int i = 0; i < 8; i++) {
			if (i > 0) list.append(',');
			double swing = (Double.parseDouble(p[6]) - Double.parseDouble(p[5])) / 2 * Math.sin(i * Math.PI / 4);
			list.append(String.format(Locale.ROOT, "{\"dt\":%d,%s}", first + i * 10800L, reading(p, swing)));
		}
		send(ex, 200, "{\"list\":[" + list + "]}");
	}

	private static void send(HttpExchange ex, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** The place line nearest to lat, lon, split into its fields. */
	private String[] nearest(double lat, double lon) {
		String[] best = null;
		double bestDist = Double.MAX_VALUE;
		for (String line : places) {
			String[] p = line.split(",");
			double dLat = Double.parseDouble(p[2]) - lat;
			double dLon = Math.abs(Double.parseDouble(p[3]) - lon);
			dLon = Math.min(dLon, 360 - dLon) * Math.cos(Math.toRadians(lat));
			double dist = dLat * dLat + dLon * dLon;
			if (dist < bestDist) {
				bestDist = dist;
				best = p;
			}
		}
		return best;
	}

	/** The "weather" and "main" members for place p, its temperatures moved by delta kelvin. */
	private static String reading(String[] p, double delta) {
		return String.format(Locale.ROOT,
				"\"weather\":[{\"description\":\"%s\",\"icon\":\"%s\"}],\"main\":{\"temp\":%.2f,\"temp_min\":%.2f,\"temp_max\":%.2f,\"humidity\":%s}",
				p[8], p[9], Double.parseDouble(p[4]) + delta, Double.parseDouble(p[5]) + delta,
				Double.parseDouble(p[6]) + delta, p[7]);
	}
}
