// The host's part, for a run here without the game: starts the CurseForge API stand-in on the
// sample catalogue, points the checker at it and the game folder at the sample one, calls the entry
// points that fabric.mod.json names as Fabric Loader does, and waits for the check. Then it opens
// the outdated mod's changelog in the stand-in game, scrolls it, and clicks its two buttons.
package example;

import com.example.client.ChangelogScreen;
import com.example.client.ModUpdate;
import com.example.client.ModUpdateCheckerClient;
import curseforge.CurseForgeApi;

import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class Example {
	private Example() {
	}

	public static void main(String[] args) throws Exception {
		try (CurseForgeApi api = new CurseForgeApi(Path.of("stubs/sample/catalogue.json"))) {
			System.setProperty("curseforge.apiBase", api.baseUrl());
			System.setProperty("fabric.gameDir", "stubs/sample/game");
			FabricLoader loader = FabricLoader.getInstance();
			for (ModInitializer entrypoint : loader.getEntrypoints("main", ModInitializer.class)) entrypoint.onInitialize();
			for (ClientModInitializer entrypoint : loader.getEntrypoints("client", ClientModInitializer.class)) entrypoint.onInitializeClient();
			ModUpdateCheckerClient.getCheck().join();
		}

		ModUpdate outdated = ModUpdateCheckerClient.getMods().stream()
			.filter(mod -> mod.getStatus() == ModUpdate.Status.OUTDATED).findFirst().orElseThrow();
		Gui gui = Minecraft.getInstance().gui;
		Screen parent = new Screen(Component.literal("Mods")) {
		};
		gui.setScreen(new ChangelogScreen(parent, outdated));
		print("The changelog screen of " + outdated.getName() + ":", gui);
		gui.getScreen().mouseScrolled(200, 120, 0, -2);
		print("After two wheel notches down:", gui);
		// In the 400×240 window the buttons are 20 px high at y 205: Open Release spans x 93 to 218
		// and Back x 226 to 306.
		System.out.println("Click on Open Release:");
		gui.getScreen().mouseClicked(150, 215);
		gui.getScreen().mouseClicked(260, 215);
		System.out.println("Click on Back; the current screen is " + gui.getScreen().getTitle().getString());
	}

	private static void print(String heading, Gui gui) {
		System.out.println(heading);
		for (String drawn : gui.draw().drawn()) System.out.println("  " + drawn);
	}
}
