/*
 * Tests the HTTP client providers and the key-pinning socket factory against a local HTTPS server
 * from Servers, which is started before each test and stopped after it. The providers must copy
 * their connect and socket timeouts into the client's params, the HTTPS provider must fetch from a
 * server the JVM trusts, and PublicKeySSLSocketFactory must finish a request only when the
 * server's public key is among the Base64 keys it was given.
 */
package com.fendatra.util.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.util.Base64;

import com.fendatra.Servers;
import com.fendatra.util.comm.provider.BaseProvider;
import com.fendatra.util.comm.provider.HTTPDefaultProvider;
import com.fendatra.util.comm.provider.HTTPSDefaultProvider;
import com.sun.net.httpserver.HttpsServer;

import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.SSLException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpsTest {

	private HttpsServer server;

	@Before
	public void setUp() throws Exception {
		// Every request is answered with status 200 and the body "secret".
		server = Servers.https(ex -> Servers.reply(ex, 200, "secret"));
	}

	@After
	public void tearDown() {
		// A delay of 0 closes the server at once, without waiting for open exchanges.
		server.stop(0);
	}

	@Test
	public void providersMakeClientsWithTheirTimeouts() {
		for (BaseProvider provider : Arrays.asList(new HTTPDefaultProvider(), new HTTPSDefaultProvider())) {
			// Distinct values, so a connect and socket timeout that were swapped would fail the
			// check.
			provider.setConnectTimeout(1234);
			provider.setSocketTimeout(5678);
			AbstractHttpClient client = provider.getNewHttpClient();
			assertEquals(1234, HttpConnectionParams.getConnectionTimeout(client.getParams()));
			assertEquals(5678, HttpConnectionParams.getSoTimeout(client.getParams()));
		}
	}

	@Test
	public void httpsProviderFetchesFromATrustedServer() throws Exception {
		// the JVM trusts the server's certificate through javax.net.ssl.trustStore (pom.xml)
		AbstractHttpClient client = new HTTPSDefaultProvider().getNewHttpClient();
		assertEquals("secret", client.execute(new HttpGet(Servers.url(server, "/")), new BasicResponseHandler()));
	}

	/**
	 * Copies the keys into an ArrayList for the factory and pairs them with the trust store from
	 * Servers.
	 */
	private static PublicKeySSLSocketFactory pinned(String... keys) throws Exception {
		return new PublicKeySSLSocketFactory(new ArrayList<String>(Arrays.asList(keys)), Servers.trustStore());
	}

	/**
	 * Builds a client whose only scheme is https, served by the given factory, so the request has
	 * to go through that factory's sockets; 443 is used only for URLs that name no port.
	 */
	private String fetch(PublicKeySSLSocketFactory factory) throws Exception {
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("https", factory, 443));
		BasicHttpParams params = new BasicHttpParams();
		DefaultHttpClient client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
		return client.execute(new HttpGet(Servers.url(server, "/")), new BasicResponseHandler());
	}

	@Test
	public void pinnedHttpsConnectsOnlyToAKnownKey() throws Exception {
		// The server certificate's public key in the same form as the pins: Base64 with DEFAULT
		// flags.
		String key = Base64.encodeToString(Servers.certificate().getPublicKey().getEncoded(), Base64.DEFAULT);
		PublicKeySSLSocketFactory known = pinned("b3RoZXI=", key);
		// a second factory, made before the first opens a socket, keeps its own keys
		PublicKeySSLSocketFactory unknown = pinned("b3RoZXI=");
		assertEquals("secret", fetch(known));
		// Only the factory that holds the real key gets the body; the other fails the handshake
		// with an SSLException.
		assertThrows(SSLException.class, () -> fetch(unknown));
	}
}
