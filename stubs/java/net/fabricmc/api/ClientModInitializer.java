// Stand-in for Fabric Loader's client entry point type, for builds and runs without the game.
package net.fabricmc.api;

public interface ClientModInitializer {
	void onInitializeClient();
}
