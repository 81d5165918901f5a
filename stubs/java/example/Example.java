// The host's part, for a run here without the game: starts the CurseForge API stand-in on the
// sample catalogue, points the checker at it and the game folder at the sample one, calls the entry
// points that fabric.mod.json names as Fabric Loader does, and waits for the check.
package example;

import com.example.client.ModUpdateCheckerClient;
import curseforge.CurseForgeApi;

import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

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
	}
}
