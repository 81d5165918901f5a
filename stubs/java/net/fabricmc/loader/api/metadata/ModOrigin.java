// Stand-in for where Fabric Loader found a mod, for builds and runs without the game: here always
// a path, a jar or the classes folder.
package net.fabricmc.loader.api.metadata;

import java.nio.file.Path;
import java.util.List;

public record ModOrigin(Kind getKind, List<Path> getPaths) {
	public enum Kind {
		PATH
	}
}
