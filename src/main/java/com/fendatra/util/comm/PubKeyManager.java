/*
 * Trust manager that pins server keys. A server chain must first pass every platform trust manager
 * built from the given KeyStore. Then the RSA public key of its first certificate, Base64-encoded,
 * must match one of the given key strings. Client checks and the list of accepted issuers go
 * straight to the standard managers.
 */
package com.fendatra.util.comm;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Base64;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class PubKeyManager implements X509TrustManager {
	private ArrayList<String> pubKeys;
	private TrustManager[] standardTrustManager;

	public PubKeyManager(ArrayList<String> pk, KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException {
		pubKeys = pk;
		// load the KeyStore
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Passing a null KeyStore to init makes the factory use the platform's default trust
		// store; an empty manager array is reported as NoSuchAlgorithmException.
		factory.init(keyStore);
		TrustManager[] trustManagers = factory.getTrustManagers();
		if (trustManagers.length == 0) {
			throw new NoSuchAlgorithmException("no trust manager found");
		}
		this.standardTrustManager = trustManagers;
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.FROYO)
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (chain == null) {
			throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
		}

		if (!(chain.length > 0)) {
			throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
		}

		// Every standard manager must accept the chain, and the first one that throws ends the
		// check before the key comparison.
		for(TrustManager m:standardTrustManager)
			((X509TrustManager)m).checkServerTrusted(chain, authType);

		// Only the first certificate in the chain is pinned, and the cast assumes an RSA key; any
		// other key type throws ClassCastException here.
		RSAPublicKey key = (RSAPublicKey) chain[0].getPublicKey();
		// Base64.DEFAULT wraps lines, so line breaks are removed here and from each given key
		// before comparing.
		String pubkey = Base64.encodeToString(key.getEncoded(), Base64.DEFAULT);
		pubkey = pubkey.replace("\n", "");
		boolean result = false;
		for(String pk : pubKeys){
			// The match ignores case and line breaks in each given key, so a key pasted with
			// wrapped lines still matches; the loop stops at the first hit.
			result = pk.replace("\n", "").equalsIgnoreCase(pubkey);
			if(result) break;
		}

		if (!result) {
			throw new CertificateException("checkServerTrusted: not expected public key, received public key is: " + pubkey);
		}
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		for(TrustManager m:standardTrustManager)
			((X509TrustManager)m).checkClientTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// Only the first standard manager's issuers are reported.
		return (((X509TrustManager)standardTrustManager[0]).getAcceptedIssuers());
	}
}
