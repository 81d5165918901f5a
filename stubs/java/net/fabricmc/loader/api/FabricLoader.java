// Stand-in for Fabric Loader, for builds and runs without the game. The game folder is the working
// directory, or the one the system property fabric.gameDir names.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	private FabricLoader() {
	}

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	// The version of the stand-in game.
	public String getRawGameVersion() {
		return "26.1";
	}

	public Path getConfigDir() {
		return getGameDir().resolve("config");
	}

	private Path getGameDir() {
		return Path.of(System.getProperty("fabric.gameDir", ""));
	}
}
