/** A plain stand-in for the game's menu server (not a rebuild): answers GET /android/mowl.php with one fixed message. */
package menuserver;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Listens on 127.0.0.1. The game reaches it as an HTTP proxy (-Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT), so requests arrive in absolute form (GET http://menu.example/...);
 * only the path is matched, any query is accepted, any other path gets 404.
 * Run: java menuserver.MenuServer PORT MESSAGE (port 0 picks a free port; the port is printed).
 */
public class MenuServer {
	private final HttpServer server;

	private MenuServer(int port, String message) throws IOException {
		byte[] body = message.getBytes(StandardCharsets.UTF_8);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			boolean found = "GET".equals(exchange.getRequestMethod())
					&& "/android/mowl.php".equals(exchange.getRequestURI().getPath());
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			if (found)
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			exchange.close();
		});
		server.start();
	}

	/** Starts a server in this JVM (for tests); port 0 picks a free port. */
	public static MenuServer start(int port, String message) throws IOException {
		return new MenuServer(port, message);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		MenuServer s = start(Integer.parseInt(args[0]), args[1]);
		System.out.println("Menu server listening on 127.0.0.1:" + s.getPort());
	}
}
