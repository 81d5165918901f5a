package com.example.client;

import curseforge.CurseForgeApi;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

// One CurseForge API stand-in on the sample catalogue for all tests, and the game folder a test uses.
final class TestGame {
	static final Path SAMPLE = Path.of("stubs/sample/game");

	static {
		// Runs once per JVM on first use, so all tests share one server and its port.
		try {
			System.setProperty("curseforge.apiBase", new CurseForgeApi(Path.of("stubs/sample/catalogue.json")).baseUrl());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private TestGame() {
	}

	// Makes gameDir the game folder, with the settings file holding settings unless that is null.
	static void use(Path gameDir, String settings) throws IOException {
		// With null settings an existing file is left as it is, and a new temporary folder has
		// none.
		if (settings != null) Files.writeString(Files.createDirectories(gameDir.resolve("config")).resolve("mod-update-checker.json"), settings);
		System.setProperty("fabric.gameDir", gameDir.toString());
	}
}
