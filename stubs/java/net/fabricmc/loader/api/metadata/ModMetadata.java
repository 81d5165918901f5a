// Stand-in for a mod's fabric.mod.json as Fabric Loader reads it, for builds and runs without the
// game.
package net.fabricmc.loader.api.metadata;

import net.fabricmc.loader.api.Version;

public record ModMetadata(String getId, String getName, Version getVersion) {
}
