// Stand-in for the event's server behind http://walkingevent.example/app/api.php, which can't be had:
// it answers the app's POST type=get-passingtimes from a data file of participants, on loopback, and
// points the JVM's HTTP proxy at itself so that the app's URL stays as it is.
package walkingevent;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiServer {
    public static HttpServer start(String dataFile) throws Exception {
        JSONArray participants = new JSONArray(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app/api.php", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] pair = field.split("=", 2);
                form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
            }
            String identifier = form.getOrDefault("identifier", "").toLowerCase(Locale.ROOT);
            if (!"get-passingtimes".equals(form.get("type"))) {
                exchange.sendResponseHeaders(400, -1);
                exchange.close();
                return;
            }
            JSONArray matches = new JSONArray();
            try {
                for (int i = 0; i < participants.length(); i++) {
                    JSONObject participant = participants.getJSONObject(i).getJSONObject("participant");
                    if (identifier.matches("\\d{5}") ? participant.getString("startnumber").equals(identifier)
                            : participant.getString("name").toLowerCase(Locale.ROOT).contains(identifier)) {
                        matches.put(participants.getJSONObject(i));
                    }
                }
            } catch (Exception e) {
                throw new IOException(e);
            }
            byte[] body = matches.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }
}
