// Stand-in for Fabric Loader, for builds and runs without the game. The game folder is the working
// directory, or the one the system property fabric.gameDir names. The mods are the one on the
// classpath and the jars in the game folder's mods folder, each read from its fabric.mod.json.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.ModOrigin;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	private FabricLoader() {
	}

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	// The version of the stand-in game.
	public String getRawGameVersion() {
		// Fixed here, whereas Fabric Loader reports the running game's version.
		return "26.1";
	}

	public Path getConfigDir() {
		return getGameDir().resolve("config");
	}

	public List<ModContainer> getAllMods() {
		try {
			Path own = ownModJson();
			List<ModContainer> mods = new ArrayList<>(List.of(container(own, own.getParent())));
			Path modsDir = getGameDir().resolve("mods");
			if (!Files.isDirectory(modsDir)) return mods;
			try (Stream<Path> files = Files.list(modsDir)) {
				for (Path jar : files.filter(file -> file.toString().endsWith(".jar")).sorted().toList()) {
					try (FileSystem zip = FileSystems.newFileSystem(jar)) {
						mods.add(container(zip.getPath("fabric.mod.json"), jar));
					}
				}
			}
			return mods;
		} catch (Exception e) {
			throw new IllegalStateException("Can't read the mods", e);
		}
	}

	// Creates the classes that the classpath mod's fabric.mod.json names under the key.
	public <T> List<T> getEntrypoints(String key, Class<T> type) {
		try {
			List<T> created = new ArrayList<>();
			// Only the classpath mod's entry points here, whereas Fabric Loader gathers them from
			// every loaded mod.
			for (JsonElement name : read(ownModJson()).getAsJsonObject("entrypoints").getAsJsonArray(key)) {
				created.add(type.cast(Class.forName(name.getAsString()).getConstructor().newInstance()));
			}
			return created;
		} catch (Exception e) {
			throw new IllegalStateException("Can't create the " + key + " entry points", e);
		}
	}

	private static ModContainer container(Path modJson, Path origin) throws IOException {
		JsonObject json = read(modJson);
		ModMetadata metadata = new ModMetadata(json.get("id").getAsString(), json.get("name").getAsString(),
			new Version(json.get("version").getAsString()));
		return new ModContainer(metadata, new ModOrigin(ModOrigin.Kind.PATH, List.of(origin)));
	}

	private static JsonObject read(Path modJson) throws IOException {
		return JsonParser.parseString(Files.readString(modJson)).getAsJsonObject();
	}

	private static Path ownModJson() throws URISyntaxException {
		return Path.of(FabricLoader.class.getResource("/fabric.mod.json").toURI());
	}

	private static Path getGameDir() {
		return Path.of(System.getProperty("fabric.gameDir", ""));
	}
}
