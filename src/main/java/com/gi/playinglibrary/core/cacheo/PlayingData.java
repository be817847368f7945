package com.gi.playinglibrary.core.cacheo;

import android.content.Context;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.data.TouchZone;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Datos de animacion de la aplicacion en curso, leidos del plist que carga la splash.
 */
public class PlayingData {

	private static Integer maxFPS;
	private static Boolean isOldVersionTouchZones = Boolean.FALSE;
	private static Map<String, AnimationConfig> animations = new HashMap<String, AnimationConfig>();
	private static Map<String, List<TouchZone>> touchZones = new HashMap<String, List<TouchZone>>();
	private static File expansionFile;

	/** Fichero del que se leen los datos: el de expansion si lo hay, si no la carpeta de datos. */
	public static class ExtensionFile {

		private final File zip;

		private ExtensionFile(File zip) {
			this.zip = zip;
		}

		public InputStream getInputStream(String entry) throws IOException {
			if (zip == null) {
				return new FileInputStream(PlayingConstants.BASE_EXTERNAL_STORAGE_PATH + entry);
			}
			final ZipFile zipFile = new ZipFile(zip);
			ZipEntry zipEntry = zipFile.getEntry(entry);
			if (zipEntry == null) {
				zipFile.close();
				throw new IOException("No existe " + entry + " en " + zip);
			}
			return zipFile.getInputStream(zipEntry);
		}
	}

	/** Lee el plist: fps, animaciones con sus fotogramas, sonido, siguiente y zonas tactiles. */
	public static void load(InputStream plist) throws Exception {
		NSDictionary root = (NSDictionary) PropertyListParser.parse(plist);
		Map<String, AnimationConfig> newAnimations = new HashMap<String, AnimationConfig>();
		Map<String, List<TouchZone>> newZones = new HashMap<String, List<TouchZone>>();
		NSDictionary anims = (NSDictionary) root.objectForKey("animations");
		for (String name : anims.allKeys()) {
			NSDictionary anim = (NSDictionary) anims.objectForKey(name);
			List<String> frames = new ArrayList<String>();
			for (NSObject frame : ((NSArray) anim.objectForKey("frames")).getArray()) {
				frames.add(frame.toJavaObject().toString());
			}
			newAnimations.put(name, new AnimationConfig(name, string(anim, "next"), frames,
					string(anim, "sound")));
			NSArray zones = (NSArray) anim.objectForKey("touchZones");
			if (zones != null) {
				List<TouchZone> list = new ArrayList<TouchZone>();
				for (NSObject z : zones.getArray()) {
					NSDictionary zone = (NSDictionary) z;
					NSObject[] rect = ((NSArray) zone.objectForKey("rect")).getArray();
					list.add(new TouchZone(((NSNumber) rect[0]).floatValue(),
							((NSNumber) rect[1]).floatValue(), ((NSNumber) rect[2]).floatValue(),
							((NSNumber) rect[3]).floatValue(), string(zone, "animation")));
				}
				newZones.put(name, list);
			}
		}
		animations = newAnimations;
		touchZones = newZones;
		NSNumber fps = (NSNumber) root.objectForKey("maxFPS");
		maxFPS = fps == null ? null : fps.intValue();
		NSNumber old = (NSNumber) root.objectForKey("oldVersionTouchZones");
		isOldVersionTouchZones = old != null && old.boolValue();
	}

	private static String string(NSDictionary dict, String key) {
		NSObject value = dict.objectForKey(key);
		return value == null ? null : value.toJavaObject().toString();
	}

	public static Integer getMaxFPS() {
		return maxFPS;
	}

	public static Map<String, List<TouchZone>> getTouchZones() {
		return touchZones;
	}

	public static Boolean getIsOldVersionTouchZones() {
		return isOldVersionTouchZones;
	}

	public static AnimationConfig obtenerAnimacion(String animationName) {
		return animations.get(animationName);
	}

	public static void addAnimationToCache(AnimationConfig animation) {
		animations.put(animation.getAnimationName(), animation);
	}

	public static void setExpansionFile(File file) {
		expansionFile = file;
	}

	public static ExtensionFile getApkExtensionFile(Context context) {
		return new ExtensionFile(expansionFile);
	}
}
