/*
 * Fetches a URL over HTTP and parses the whole response body, decoded as UTF-8, into a JSONObject.
 * Connecting and reading each time out after 10 seconds, and the connection is disconnected
 * whether parsing succeeds or throws.
 */
package com.gi.playinglibrary.core.remoteconfig.parser;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Descarga el JSON de configuracion remota.
 */
public class ConfigParserAds {

	private static final int TIMEOUT = 10000;

	public JSONObject loadConfigParser(String urlConfig) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(urlConfig).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			// Copies the body in 4 KB blocks until read returns -1 at end of stream.
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			return new JSONObject(out.toString("UTF-8"));
		} finally {
			connection.disconnect();
		}
	}
}
