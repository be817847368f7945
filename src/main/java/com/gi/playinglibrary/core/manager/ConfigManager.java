package com.gi.playinglibrary.core.manager;

import com.gi.playinglibrary.core.data.Config;

/**
 * Guarda la configuracion remota que carga la splash. Es null mientras no se haya podido cargar.
 */
public class ConfigManager {

	private static ConfigManager configManager;

	private Config config;

	public static ConfigManager sharedConfigManager() {
		if (configManager == null)
			configManager = new ConfigManager();
		return configManager;
	}

	public Config getConfig() {
		return config;
	}

	public void setConfig(Config config) {
		this.config = config;
	}
}
