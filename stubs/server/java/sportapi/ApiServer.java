/*
 * Stand-in for the app's API server, which can't be had here.
 * A JDK HttpServer on 127.0.0.1; the data lives in memory in a Store seeded from stubs/server/data/seed.json;
 * every answer is computed from that store and from what the app sent before. The app reaches it through the
 * JVM's http.proxyHost/http.proxyPort settings, so requests for http://api.sport.example/... arrive here with
 * their path. Each area of the API registers its endpoints from its own class.
 */
package sportapi;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class ApiServer {

	/** The host the app's Url.BASE_URL names; image and file URLs are made on it. */
	public static final String API = "http://api.sport.example";

	public interface Endpoint {
		Object answer(Request request) throws IOException;
	}

	public final Store store;
	private final HttpServer http;
	private final Map<String, Endpoint> routes = new HashMap<>();
	private final Map<String, Endpoint> folders = new HashMap<>();
	private final AtomicInteger inFlight = new AtomicInteger();
	private final AtomicLong handled = new AtomicLong();
	private final List<String> paths = Collections.synchronizedList(new ArrayList<>());
	private final Gson gson = new Gson();

	public ApiServer(int port) throws IOException {
		store = Store.seed();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread thread = new Thread(r, "api-stand-in");
			thread.setDaemon(true);
			return thread;
		}));
		http.createContext("/", this::handle);
		Home.register(this);
		Members.register(this);
		Browse.register(this);
		Venues.register(this);
		Coaches.register(this);
		Activities.register(this);
		Orders.register(this);
		Wallet.register(this);
		Favorites.register(this);
	}

	/** Starts a server on a free port of 127.0.0.1. */
	public static ApiServer startOnFreePort() throws IOException {
		ApiServer server = new ApiServer(0);
		server.http.start();
		return server;
	}

	/** Runs the server alone: java sportapi.ApiServer [port] (8080 by default). */
	public static void main(String[] args) throws IOException {
		ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		server.http.start();
		System.out.println("API stand-in on 127.0.0.1:" + server.port()
				+ " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port() + ")");
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** True while no request is being answered. */
	public boolean idle() {
		return inFlight.get() == 0;
	}

	/** How many requests have been answered. */
	public long handled() {
		return handled.get();
	}

	/** How many times a path has been asked for. */
	public int asked(String path) {
		synchronized (paths) {
			return Collections.frequency(paths, path);
		}
	}

	public void stop() {
		http.stop(0);
	}

	/** For a test: the URL's path answers a plain error page, as a proxy in the way would, in place of its JSON. */
	public void answerErrorPage(String url) {
		on(URI.create(url).getPath(),
				request -> Reply.text("text/html; charset=UTF-8", "<html><body>502 Bad Gateway</body></html>"));
	}

	void on(String path, Endpoint endpoint) {
		routes.put(path, endpoint);
	}

	/** An endpoint for every path in a folder, such as "/img/". */
	void onFolder(String folder, Endpoint endpoint) {
		folders.put(folder, endpoint);
	}

	private void handle(HttpExchange exchange) throws IOException {
		inFlight.incrementAndGet();
		try {
			String path = exchange.getRequestURI().getPath();
			paths.add(path);
			Endpoint endpoint = routes.get(path);
			if (endpoint == null && path.lastIndexOf('/') > 0) {
				endpoint = folders.get(path.substring(0, path.lastIndexOf('/') + 1));
			}
			Reply reply;
			if (endpoint == null) {
				reply = new Reply(404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				Object answer;
				synchronized (store) {
					answer = endpoint.answer(Request.read(exchange));
				}
				reply = answer instanceof Reply ? (Reply) answer
						: Reply.text("application/json; charset=UTF-8", gson.toJson(answer));
			}
			exchange.getResponseHeaders().set("Content-Type", reply.type);
			exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply.body);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
			handled.incrementAndGet();
			inFlight.decrementAndGet();
		}
	}

	/** The envelope of a success: resultFlg "1". */
	static Map<String, Object> ok(String message, Object data) {
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("resultFlg", "1");
		answer.put("resultMsg", message);
		answer.put("resultData", data);
		return answer;
	}

	static Map<String, Object> ok(Object data) {
		return ok("成功", data);
	}

	/** The envelope of a refusal: resultFlg "0" with the reason. */
	static Map<String, Object> fail(String message) {
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("resultFlg", "0");
		answer.put("resultMsg", message);
		return answer;
	}

	/** One page of a list (page is 1-based, size from pagesize or pageSize, 10 by default). */
	static Object page(List<?> rows, Request request) {
		int page = Math.max(1, request.number("page", 1));
		int size = request.number("pagesize", request.number("pageSize", 10));
		int from = (page - 1) * size;
		if (from >= rows.size()) {
			return fail(page == 1 ? "暂无数据" : "没有更多数据了");
		}
		return ok(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	/** An answer that is not JSON. */
	static class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Reply text(String type, String text) {
			return new Reply(200, type, text.getBytes(StandardCharsets.UTF_8));
		}
	}
}
