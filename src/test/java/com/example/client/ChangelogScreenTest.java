/*
 * Opens ChangelogScreen in the game's Gui over a fixed parent, reads back its draw calls as text
 * lines, and clicks or scrolls at points of the 400×240 window, so the expected coordinates change
 * with the layout.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

class ChangelogScreenTest {
	/**
	 * Shared by all tests; each show call sets a new screen on the same Gui, replacing whatever a
	 * previous test left open.
	 */
	private static final Gui GUI = Minecraft.getInstance().gui;
	private static final Screen PARENT = new Screen(Component.literal("Mods")) {
	};

	// Shows the changelog of a mod with these results in the 400×240 window and gives back what was drawn.
	private static String show(String providerUrl, String changelog, String publishedDate) {
		ModUpdate mod = new ModUpdate("Example Trees", "1.0.0", 0L);
		mod.setLatestVersion("1.1.0");
		mod.setLatestChannel("release");
		mod.setProvider(ModUpdate.Provider.CURSEFORGE);
		mod.setProviderUrl(providerUrl);
		mod.setChangelog(changelog);
		mod.setPublishedDate(publishedDate);
		GUI.setScreen(new ChangelogScreen(PARENT, mod));
		return drawn();
	}

	private static String drawn() {
		return String.join("\n", GUI.draw().drawn());
	}

	@Test
	void showsTheChangelogAndOpensTheReleaseOrGoesBack() {
		// Mixes \r\n and \n line ends and - and * bullets; the checks expect the ## marker
		// dropped, both bullets drawn as •, the link as its text with the URL in brackets, and the
		// timestamp as 2026-11-02 14:30 UTC.
		String drawn = show("https://example.com/trees/files/5002",
			"## Added\r\n- Cherry saplings\n* Moss\nSee [the wiki](https://example.com/wiki).", "2026-11-02T14:30:00Z");
		assertTrue(drawn.contains("#FFFFFFFF Example Trees — Changelog\n"));
		assertTrue(drawn.contains(" Version: 1.1.0   Channel: release\n"));
		assertTrue(drawn.contains(" Source: CurseForge   Published: 2026-11-02 14:30 UTC\n"));
		assertTrue(drawn.contains(" Installed: 1.0.0\n"));
		assertTrue(drawn.contains("text  20, 91 #FFEAEAEA Added\n"));
		assertTrue(drawn.contains(" • Cherry saplings\n"));
		assertTrue(drawn.contains(" • Moss\n"));
		assertTrue(drawn.contains(" See the wiki (https://example.com/wiki).\n"));

		// The opened link shows only on standard output, so that output is captured, and restored
		// in finally even if the click throws.
		PrintStream out = System.out;
		ByteArrayOutputStream opened = new ByteArrayOutputStream();
		System.setOut(new PrintStream(opened, true));
		try {
			GUI.getScreen().mouseClicked(150, 215);
		} finally {
			System.setOut(out);
		}
		assertTrue(opened.toString().contains("https://example.com/trees/files/5002"));
		GUI.getScreen().mouseClicked(260, 215);
		assertSame(PARENT, GUI.getScreen());
	}

	@Test
	void withoutLinkChangelogOrReadableDateShowsFallbacks() {
		String drawn = show(null, "", "last Tuesday");
		assertTrue(drawn.contains(" Published: last Tuesday\n"));
		assertTrue(drawn.contains(" No changelog provided by this version.\n"));
		assertFalse(drawn.contains("Open Release"));
		// Back alone sits in the middle of the window.
		GUI.getScreen().mouseClicked(200, 215);
		assertSame(PARENT, GUI.getScreen());
	}

	@Test
	void scrollingStopsAtBothEnds() {
		show(null, IntStream.rangeClosed(1, 30).mapToObj(i -> "line " + i).collect(Collectors.joining("\n")), null);
		GUI.getScreen().mouseScrolled(200, 120, 0, 3);
		assertTrue(drawn().contains("text  20, 91 #FFEAEAEA line 1\n"));
		GUI.getScreen().mouseScrolled(200, 120, 0, -100);
		assertTrue(drawn().contains("text  20,179 #FFEAEAEA line 30\n"));
	}
}
