package com.telvelix.stubs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the program's outside servers, on 127.0.0.1, one handler per path prefix:
 * /update/ the update server (the files of a local folder by name: update.xml and the update
 * archives; update.server.url=http://127.0.0.1:PORT/update), /lm/ the licence server (refuses
 * every licence request; license.server.url=http://127.0.0.1:PORT/lm), /service/ the cloud of cloud
 * sync (CloudStandIn; web.service.url=http://127.0.0.1:PORT in the cloud settings).
 * Arguments: [port, default 8090] [update folder, default ./updates] [cloud folder, default ./cloud].
 */
public class StubServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		File updateFolder = new File(args.length > 1 ? args[1] : "updates"); //$NON-NLS-1$
		File cloudFolder = new File(args.length > 2 ? args[2] : "cloud"); //$NON-NLS-1$
		start(port, updateFolder, cloudFolder);
		System.out.println("stand-in server on http://127.0.0.1:" + port + ", update folder " + updateFolder.getAbsolutePath() + ", cloud folder " + cloudFolder.getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Starts the server; port 0 takes a free port (read it from getAddress()).
	 */
	public static HttpServer start(int port, File updateFolder) throws IOException {
		return start(port, updateFolder, new File("cloud")); //$NON-NLS-1$
	}

	public static HttpServer start(int port, File updateFolder, File cloudFolder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0); //$NON-NLS-1$
		server.createContext("/update/", serveFolder(updateFolder)); //$NON-NLS-1$
		server.createContext("/lm/", exchange -> send(exchange, HttpURLConnection.HTTP_FORBIDDEN, "{\"message\":\"This licence server grants no licences.\"}")); //$NON-NLS-1$ //$NON-NLS-2$
		server.createContext("/service/", new CloudStandIn(cloudFolder)); //$NON-NLS-1$
		server.start();
		return server;
	}

	private static HttpHandler serveFolder(File folder) {
		return exchange -> {
			String name = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
			File file = new File(folder, name);
			if (name.contains("/") || name.contains("..") || !file.isFile()) { //$NON-NLS-1$ //$NON-NLS-2$
				send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "not found: " + name); //$NON-NLS-1$
				return;
			}
			exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, file.length());
			try (OutputStream out = exchange.getResponseBody()) {
				Files.copy(file.toPath(), out);
			}
		};
	}

	static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
