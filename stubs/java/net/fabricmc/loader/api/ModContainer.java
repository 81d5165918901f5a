// Stand-in for Fabric Loader's view of one loaded mod, for builds and runs without the game.
package net.fabricmc.loader.api;

import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.ModOrigin;

public record ModContainer(ModMetadata getMetadata, ModOrigin getOrigin) {
}
