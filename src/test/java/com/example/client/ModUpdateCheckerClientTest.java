/*
 * Runs the client entry point on the sample game folder and waits for its background check, then
 * indexes the results by mod name to check each kind of outcome: an outdated mod with full release
 * details, an up-to-date one, one left unknown, and one given only a search link.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ModUpdateCheckerClientTest {
	@Test
	void startChecksEveryInstalledModOnCurseForge() throws IOException {
		TestGame.use(TestGame.SAMPLE, null);
		new ModUpdateCheckerClient().onInitializeClient();
		ModUpdateCheckerClient.getCheck().join();
		// toMap throws on a repeated key, so this also requires the mod names in the sample to be
		// unique.
		Map<String, ModUpdate> mods = ModUpdateCheckerClient.getMods().stream()
			.collect(Collectors.toMap(ModUpdate::getName, Function.identity()));

		// Newer files exist, but the beta's channel is off, one is for another game and one is withdrawn.
		ModUpdate trees = mods.get("Example Trees");
		assertEquals(ModUpdate.Status.OUTDATED, trees.getStatus());
		assertFalse(trees.isSameVersionDifferentFile());
		assertEquals("1.1.0", trees.getLatestVersion());
		assertEquals("release", trees.getLatestChannel());
		assertEquals("2026-11-02T14:30:00Z", trees.getPublishedDate());
		assertEquals(ModUpdate.Provider.CURSEFORGE, trees.getProvider());
		assertEquals("https://www.curseforge.com/minecraft/mc-mods/example-trees/files/5002", trees.getProviderUrl());
		// Once a file is matched, the provider link and the CurseForge link are expected to be the
		// same file page.
		assertEquals(trees.getProviderUrl(), trees.getCurseForgeUrl());
		assertTrue(trees.getChangelog().startsWith("# Example Trees 1.1.0\n## Added\n- Cherry & birch saplings grow on moss\n"));
		assertTrue(trees.getChangelog().contains("\n• Trees don't grow through bedrock\n"));
		assertTrue(trees.getChangelog().contains("\n- Signs show &lt;b&gt; as written\n"));

		ModUpdate lamps = mods.get("Example Lamps");
		assertEquals(ModUpdate.Status.UP_TO_DATE, lamps.getStatus());
		assertEquals("2.3.0", lamps.getLatestVersion());
		// Neither CurseForge nor a fingerprint knows these two.
		assertEquals(ModUpdate.Status.UNKNOWN, mods.get("Example Notes").getStatus());
		// The checker's own mod comes from a folder on the classpath, not one jar, so it has no
		// fingerprint and gets only the name search link.
		assertEquals("https://www.curseforge.com/minecraft/mc-mods/search?search=Mod+Update+Checker",
			mods.get("Mod Update Checker").getCurseForgeUrl());
	}
}
