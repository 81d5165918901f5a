// Stand-in for Fabric Loader's main entry point type, for builds and runs without the game.
package net.fabricmc.api;

public interface ModInitializer {
	void onInitialize();
}
