package com.gi.playinglibrary.core.friendcollection;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One installed package, and the listing of the installed packages.
 */
public class PackageExplorer {

	public String pname;

	/** The installed packages; system packages only when getSysPackages. */
	public static List<PackageExplorer> getInstalledApps(Context context, boolean getSysPackages) {
		List<PackageExplorer> result = new ArrayList<PackageExplorer>();
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		for (PackageInfo info : packages) {
			boolean system = info.applicationInfo != null
					&& (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
			if (getSysPackages || !system) {
				PackageExplorer app = new PackageExplorer();
				app.pname = info.packageName;
				result.add(app);
			}
		}
		return result;
	}
}
