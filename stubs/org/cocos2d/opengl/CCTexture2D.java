// Stand-in for the cocos2d engine's CCTexture2D: keeps an image's size, uploads nothing; the engine
// itself is not available.
package org.cocos2d.opengl;

import android.graphics.Bitmap;

public class CCTexture2D {
	private static Bitmap.Config defaultAlphaPixelFormat = Bitmap.Config.ARGB_8888;
	private final float width;
	private final float height;

	public CCTexture2D(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public static void setDefaultAlphaPixelFormat(Bitmap.Config format) {
		defaultAlphaPixelFormat = format;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
