// Stand-in for the cocos2d engine's ContentHelper: opens content files through the app's stream provider
// (or the assets); the engine itself is not available.
package org.cocos2d.utils;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.nodes.CCDirector;

public class ContentHelper {

	public interface StreamProvider {
		InputStream openStream(String path) throws IOException;
	}

	private static ContentHelper sharedHelper;
	private StreamProvider externalLoader;

	public static ContentHelper sharedHelper() {
		if (sharedHelper == null) {
			sharedHelper = new ContentHelper();
		}
		return sharedHelper;
	}

	public void setExternalLoader(StreamProvider loader) {
		externalLoader = loader;
	}

	public InputStream openInputStream(String path) throws IOException {
		if (externalLoader != null) {
			return externalLoader.openStream(path);
		}
		return CCDirector.theApp.getAssets().open(path);
	}
}
