/*
 * Loads the settings twice in one game folder: first with no file, giving an empty key and
 * releases only, then with a file whose versionTypes list replaces the default outright, so
 * release is off when only beta is listed.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModUpdateConfigTest {
	@Test
	void readsTheKeyAndChannelsOrKeepsTheDefaults(@TempDir Path gameDir) throws IOException {
		TestGame.use(gameDir, null);
		ModUpdateConfig.load();
		assertEquals("", ModUpdateConfig.getCurseForgeApiKey());
		assertTrue(ModUpdateConfig.isVersionTypeEnabled("release"));
		assertFalse(ModUpdateConfig.isVersionTypeEnabled("beta"));

		TestGame.use(gameDir, "{\"curseForgeApiKey\": \"key\", \"versionTypes\": [\"beta\"]}");
		ModUpdateConfig.load();
		assertEquals("key", ModUpdateConfig.getCurseForgeApiKey());
		assertTrue(ModUpdateConfig.isVersionTypeEnabled("beta"));
		assertFalse(ModUpdateConfig.isVersionTypeEnabled("release"));
	}
}
