// Stand-in for the entitlement and analytics servers, which are outside servers that cannot be had
// here. One small HTTP server on localhost:8280, the address the app's settings.xml names.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * /entitlement/signIn gives a new ticket for any non-empty user name and password;
 * /entitlement/renew swaps a ticket it gave for a new one; /analytics keeps and prints each hit.
 */
public class StandInServer {
    public static final int PORT = 8280;

    private final Set<String> _tickets = ConcurrentHashMap.newKeySet();
    private final List<Map<String, String>> _analyticsHits = new CopyOnWriteArrayList<Map<String, String>>();
    private HttpServer _server;

    public static void main(String[] args) throws IOException {
        new StandInServer().start();
        System.out.println("Stand-in server on http://localhost:" + PORT);
    }

    public void start() throws IOException {
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        _server.createContext("/entitlement/signIn", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                final Map<String, String> query = query(exchange);
                if (isEmpty(query.get("userName")) || isEmpty(query.get("password"))) {
                    answer(exchange, 401, "");
                } else {
                    answer(exchange, 200, newTicket());
                }
            }
        });
        _server.createContext("/entitlement/renew", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (_tickets.remove(query(exchange).get("ticket"))) {
                    answer(exchange, 200, newTicket());
                } else {
                    answer(exchange, 401, "");
                }
            }
        });
        _server.createContext("/analytics", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                final Map<String, String> hit = query(exchange);
                _analyticsHits.add(hit);
                System.out.println("analytics hit: " + hit);
                answer(exchange, 200, "");
            }
        });
        _server.start();
    }

    public void stop() {
        _server.stop(0);
    }

    /**
     * @return The analytics hits so far, each as its query parameters.
     */
    public List<Map<String, String>> getAnalyticsHits() {
        return _analyticsHits;
    }

    private String newTicket() {
        final String ticket = UUID.randomUUID().toString();
        _tickets.add(ticket);
        return ticket;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        final Map<String, String> parameters = new HashMap<String, String>();
        final String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                final int equals = pair.indexOf('=');
                if (equals > 0) {
                    parameters.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return parameters;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        final OutputStream output = exchange.getResponseBody();
        output.write(bytes);
        output.close();
    }
}
