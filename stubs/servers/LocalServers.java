package servers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * Stand-in for the app's config and friend-collection servers, which can't be had here. Answers
 * http and https requests from the files under one folder, by host and path (a request for
 * http://host/a/b.json gets the file folder/host/a/b.json), and "not found" where there is no such
 * file, as a server's 404 does.
 */
public class LocalServers implements URLStreamHandlerFactory {

	private final File folder;

	private LocalServers(File folder) {
		this.folder = folder;
	}

	/** Serves this JVM's http and https from the folder. A JVM takes one factory: later calls change nothing. */
	public static void install(File folder) {
		try {
			URL.setURLStreamHandlerFactory(new LocalServers(folder));
		} catch (Error alreadySet) {
			// Already installed
		}
	}

	@Override
	public URLStreamHandler createURLStreamHandler(String protocol) {
		if (!protocol.equals("http") && !protocol.equals("https")) {
			return null;
		}
		return new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL url) {
				return new FileConnection(url, new File(new File(folder, url.getHost()), url.getPath()));
			}
		};
	}

	/** A request answered from a file. */
	private static class FileConnection extends HttpURLConnection {

		private final File file;

		FileConnection(URL url, File file) {
			super(url);
			this.file = file;
		}

		@Override
		public void connect() throws IOException {
			if (!file.isFile()) {
				responseCode = HTTP_NOT_FOUND;
				throw new FileNotFoundException(url.toString());
			}
			responseCode = HTTP_OK;
			connected = true;
		}

		@Override
		public InputStream getInputStream() throws IOException {
			connect();
			return new FileInputStream(file);
		}

		@Override
		public void disconnect() {
			connected = false;
		}

		@Override
		public boolean usingProxy() {
			return false;
		}
	}
}
