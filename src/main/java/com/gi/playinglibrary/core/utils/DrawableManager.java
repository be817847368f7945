package com.gi.playinglibrary.core.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves pictures and shares them.
 */
public class DrawableManager {

	/**
	 * Writes the bitmap as a PNG under path and shares it with the text through SocialShare.
	 * With recycle set, the bitmap is recycled once written (the caller hands over a copy).
	 */
	public static void saveAndShareBitmap(String title, String subject, String text, String path,
			Bitmap bitmap, Activity activity, boolean recycle) throws IOException {
		File dir = new File(path);
		dir.mkdirs();
		File file = new File(dir, "ecard_" + System.currentTimeMillis() + ".png");
		OutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		if (recycle) {
			bitmap.recycle();
		}
		SocialShare.share(activity, title, subject, text, "image/png", Uri.fromFile(file).toString(),
				true, false, SocialShare.SOCIAL_SHARE_REQUEST_CODE);
	}
}
