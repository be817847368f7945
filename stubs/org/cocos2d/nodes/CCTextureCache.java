// Stand-in for the cocos2d engine's CCTextureCache: reads each image once through ContentHelper for its
// size; uploads nothing. The engine itself is not available.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.utils.ContentHelper;

public class CCTextureCache {
	private static CCTextureCache sharedTextureCache;
	private final Map<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		if (sharedTextureCache == null) {
			sharedTextureCache = new CCTextureCache();
		}
		return sharedTextureCache;
	}

	public static void purgeSharedTextureCache() {
		sharedTextureCache = null;
	}

	public CCTexture2D addImage(String path) {
		CCTexture2D texture = textures.get(path);
		if (texture == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The engine uploads the decoded pixels; here only bounds are read, so an undecodable
			// file gives a -1 by -1 texture.
			options.inJustDecodeBounds = true;
			try {
				InputStream in = ContentHelper.sharedHelper().openInputStream(path);
				try {
					BitmapFactory.decodeStream(in, null, options);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				throw new RuntimeException("Can't read image " + path, e);
			}
			texture = new CCTexture2D(options.outWidth, options.outHeight);
			textures.put(path, texture);
		}
		return texture;
	}
}
