/*
 * Runs CurseForgeChecker.checkUnknown on one Example Trees mod whose fingerprint matches the
 * sample jar, varying the settings file and the starting status, and checks what the checker
 * writes back.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CurseForgeCheckerTest {
	// The fingerprint of the sample's example-trees-1.0.0.jar.
	private static final long TREES_1_0_0 = 1430727280L;

	/**
	 * join waits for the whole check, so the fields read afterwards are final.
	 */
	private static ModUpdate check(String installedVersion, ModUpdate.Status status) {
		ModUpdate mod = new ModUpdate("Example Trees", installedVersion, TREES_1_0_0);
		mod.setStatus(status);
		CurseForgeChecker.checkUnknown(List.of(mod)).join();
		return mod;
	}

	@Test
	void withoutAKeyModsOnlyGetASearchLink(@TempDir Path gameDir) throws IOException {
		TestGame.use(gameDir, null);
		// Without a key the mod keeps the status it had and gets only a name search link; CHECKING
		// is not turned back into UNKNOWN.
		ModUpdate mod = check("1.0.0", ModUpdate.Status.CHECKING);
		assertEquals("https://www.curseforge.com/minecraft/mc-mods/search?search=Example+Trees", mod.getCurseForgeUrl());
		assertEquals(ModUpdate.Status.CHECKING, mod.getStatus());
		assertNull(mod.getLatestVersion());
	}

	@Test
	void aRejectedKeyLeavesModsUnknown(@TempDir Path gameDir) throws IOException {
		TestGame.use(gameDir, "{\"curseForgeApiKey\": \"wrong\"}");
		assertEquals(ModUpdate.Status.UNKNOWN, check("1.0.0", ModUpdate.Status.CHECKING).getStatus());
	}

	@Test
	void anEnabledBetaIsOffered(@TempDir Path gameDir) throws IOException {
		TestGame.use(gameDir, "{\"curseForgeApiKey\": \"sample-key\", \"versionTypes\": [\"release\", \"beta\"]}");
		ModUpdate mod = check("1.0.0", ModUpdate.Status.UNKNOWN);
		assertEquals("1.2.0-beta.1", mod.getLatestVersion());
		assertEquals("beta", mod.getLatestChannel());
	}

	@Test
	void anotherFileOfTheSameVersionIsOutdatedAndFlagged() throws IOException {
		// The fingerprint belongs to the 1.0.0 file while 1.1.0 is given as installed, so the same
		// version exists as another file and the check still reports OUTDATED.
		TestGame.use(TestGame.SAMPLE, null);
		ModUpdate mod = check("1.1.0", ModUpdate.Status.UNKNOWN);
		assertEquals(ModUpdate.Status.OUTDATED, mod.getStatus());
		assertTrue(mod.isSameVersionDifferentFile());
	}
}
