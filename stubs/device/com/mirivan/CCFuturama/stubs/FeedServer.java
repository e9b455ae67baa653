package com.mirivan.CCFuturama.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stands in for the feed publisher's server, which can't be had. Serves the documents and images
 * kept in stubs/feeds/ on 127.0.0.1:80, picked by host and path through the lines of
 * stubs/feeds/routes ("regex file": the first regex matching host + path names the file).
 * The feed hosts reach it through stubs/hosts given as -Djdk.net.hosts.file.
 * -Dfeeds.delay=MS holds each answer that long, as a slow network does (to press Back while a feed loads).
 */
public final class FeedServer {

	private static final Path DIR = Paths.get("stubs", "feeds");
	private static HttpServer server;

	/** Starts the server once; later calls return the running one. */
	public static synchronized HttpServer start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/", FeedServer::serve);
			server.start();
		}
		return server;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void serve(HttpExchange exchange) throws IOException {
		try {
			Thread.sleep(Long.getLong("feeds.delay", 0));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		String key = exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getPath();
		byte[] body = null;
		String file = null;
		for (String line : Files.readAllLines(DIR.resolve("routes"))) {
			String[] route = line.trim().split("\\s+");
			if (route.length == 2 && key.matches(route[0])) {
				file = key.replaceAll(route[0], route[1]);
				body = Files.readAllBytes(DIR.resolve(file));
				break;
			}
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type",
					file.endsWith(".png") ? "image/png" : "text/xml; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}
}
