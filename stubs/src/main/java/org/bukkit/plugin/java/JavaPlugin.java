// Stand-in for Bukkit's JavaPlugin: a plug-in's name, its data folder plugins/<name>, its config.yml
// (saved from the plug-in's own resources when missing) and its logger. A bare one stands in for each
// plug-in that only has to be enabled.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin implements Plugin {
	private String name;
	private File dataFolder;
	private ConfigurationSection config;

	/** Called by the server as it loads the plug-in. */
	public void init(String name, File dataFolder) {
		this.name = name;
		this.dataFolder = dataFolder;
	}

	@Override
	public void onEnable() {
	}

	@Override
	public String getName() {
		return name;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public Logger getLogger() {
		return Logger.getLogger(name);
	}

	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) {
			return;
		}
		file.getParentFile().mkdirs();
		try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public ConfigurationSection getConfig() {
		if (config == null) {
			try (Reader in = new InputStreamReader(new FileInputStream(new File(dataFolder, "config.yml")),
					StandardCharsets.UTF_8)) {
				config = new ConfigurationSection(new Yaml().load(in));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}
}
