package com.gi.playinglibrary.core.constants;

import android.os.Environment;

import java.io.File;

/**
 * Constantes de la libreria. BASE_EXTERNAL_STORAGE_PATH la fija la splash con el nombre del
 * directorio de la aplicacion.
 */
public class PlayingConstants {

	// Carpeta de datos: memoria externa, nombre del directorio y "/"
	public static String BASE_EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory()
			.getPath() + "/.Playing/";

	public static final String PATH_ECARD = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_PICTURES).getPath() + File.separator;
	public static final String VIDEO_DIRECTORY = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_MOVIES).getPath() + File.separator;

	// Extras que la splash pasa a las actividades
	public static final String EXTRAS = "playing_extras";
	public static final String ADS_ENABLED = "Ads_enabled";
	public static final String MARKET_REFERENCE_ENABLED = "Market_reference_enabled";

	// Capas de las ecards
	public static final String MAX_LAYERS_TOGHETHER_KEY = "Max_layers_together";
	public static final int MAX_LAYERS_TOGETHER_DEFAULT = 1;
	public static final String LAYER_INTENT_PREFIX = "Layer_";
	public static final String HAS_ECARD_LAYERS = "Has_ecard_layers";
}
