package com.example.client;

import com.google.gson.Gson;

import java.io.Reader;
import java.nio.file.Files;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The settings in config/mod-update-checker.json: the CurseForge API key and the release channels
 * that are offered as updates.
 */
public final class ModUpdateConfig {
	private static final Gson GSON = new Gson();
	private static volatile Settings settings = new Settings();

	private ModUpdateConfig() {
	}

	public static void load() {
		Settings loaded = null;
		try (Reader reader = Files.newBufferedReader(FabricLoader.getInstance().getConfigDir().resolve("mod-update-checker.json"))) {
			loaded = GSON.fromJson(reader, Settings.class);
		} catch (Exception ignored) {
			// A missing or unreadable file leaves the defaults.
		}
		// Gson gives null for an empty file, so an empty file also falls back to the defaults.
		settings = loaded == null ? new Settings() : loaded;
	}

	public static String getCurseForgeApiKey() {
		// An explicit null in the file replaces the field default, so a null key reads as "".
		return settings.curseForgeApiKey == null ? "" : settings.curseForgeApiKey;
	}

	public static boolean isVersionTypeEnabled(String versionType) {
		// A null list enables no channel at all.
		return settings.versionTypes != null && settings.versionTypes.contains(versionType);
	}

	// Fields the file leaves out keep these defaults: no key, and only releases.
	private static final class Settings {
		private String curseForgeApiKey = "";
		private List<String> versionTypes = List.of("release");
	}
}
