package com.fendatra;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** Test servers on 127.0.0.1 at a free port, and waiting for requests. */
public final class Servers {

	/**
	 * Used both to open the key store and to unlock its key entry.
	 */
	public static final String PASSWORD = "changeit";

	/** Answers each request with the method, query, body and X-Test header it got. */
	public static final HttpHandler ECHO = ex -> reply(ex, 200, ex.getRequestMethod() + " "
			+ ex.getRequestURI().getRawQuery() + " " + new String(ex.getRequestBody().readAllBytes(),
					StandardCharsets.UTF_8) + " " + ex.getRequestHeaders().getFirst("X-Test"));

	public static HttpServer http(HttpHandler handler) throws IOException {
		// Backlog 0 means the system default.
		return start(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), handler);
	}

	/** An HTTPS server with the key pair of the test key store. */
	public static HttpsServer https(HttpHandler handler) throws Exception {
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore(), PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		// Null trust managers and a null random source select the defaults; the server needs only
		// its own key.
		context.init(kmf.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		return start(server, handler);
	}

	private static <S extends HttpServer> S start(S server, HttpHandler handler) {
		// Root context, so every path reaches the handler.
		server.createContext("/", handler);
		server.start();
		return server;
	}

	public static String url(HttpServer server, String path) {
		return (server instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:"
				+ server.getAddress().getPort() + path;
	}

	public static void reply(HttpExchange ex, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		// A non-empty body is sent with a fixed length; an empty body gives length 0, which this
		// server sends chunked instead.
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
		// Closing the exchange ends the response; without it the client keeps waiting.
		ex.close();
	}

	/** The test key store: the server's key pair, made with keytool. */
	public static KeyStore keyStore() throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		// Read from the test class path; a missing resource gives a null stream, and load(null)
		// then creates an empty store.
		try (InputStream in = Servers.class.getResourceAsStream("/http/server.p12")) {
			ks.load(in, PASSWORD.toCharArray());
		}
		return ks;
	}

	public static Certificate certificate() throws Exception {
		// The alias must match the entry name in the .p12 file.
		return keyStore().getCertificate("server");
	}

	/** A key store that trusts the test certificate. */
	public static KeyStore trustStore() throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		// Loading with null creates an empty store to add the certificate to.
		ks.load(null, null);
		ks.setCertificateEntry("server", certificate());
		return ks;
	}

	/** Runs the main thread's work until the condition holds, for at most 20 seconds. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			// Runs every task already posted to the main looper; the sleep gives background
			// threads time between checks.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Waits for the task's background work, then runs what it posted to the main thread. */
	public static void finish(AsyncTask<?, ?, ?> task) {
		try {
			// Blocks until the background work ends; a failure or a 20-second timeout becomes an
			// AssertionError.
			task.get(20, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
