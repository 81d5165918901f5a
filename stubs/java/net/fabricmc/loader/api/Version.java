// Stand-in for Fabric Loader's mod version, for builds and runs without the game.
package net.fabricmc.loader.api;

public record Version(String getFriendlyString) {
}
