// Stand-in for the utilities library's dialog helpers: only openFile, used to offer a made video.
package com.gi.androidutilities.gui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class DialogUtils {

	/**
	 * Offers the file at uri to the apps that open mimeType, in a chooser titled title. The other
	 * arguments are not used here.
	 */
	public static void openFile(Activity activity, String title, String subject, String text, String mimeType,
			String uri, boolean extra1, boolean extra2, int extra3) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(uri), mimeType);
		activity.startActivity(Intent.createChooser(intent, title));
	}

}
