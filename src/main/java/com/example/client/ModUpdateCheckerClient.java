package com.example.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.metadata.ModOrigin;

/**
 * Looks up every installed mod on CurseForge in the background and logs what it found. The mods
 * and the running check stay here for the mod's screens.
 */
public class ModUpdateCheckerClient implements ClientModInitializer {
	private static final Logger LOGGER = LoggerFactory.getLogger("mod-update-checker");
	/**
	 * Empty until onInitializeClient runs, so screens never see null.
	 */
	private static volatile List<ModUpdate> mods = List.of();
	private static volatile CompletableFuture<Void> check = CompletableFuture.completedFuture(null);

	@Override
	public void onInitializeClient() {
		List<ModUpdate> installed = FabricLoader.getInstance().getAllMods().stream()
			.map(mod -> new ModUpdate(mod.getMetadata().getName(), mod.getMetadata().getVersion().getFriendlyString(),
				fingerprint(mod.getOrigin())))
			.toList();
		// mods is set before the check starts, so screens can list every mod while results are
		// still arriving.
		mods = installed;
		// The log runs only if the check completes normally. A failed check skips it, and check
		// then completes exceptionally too.
		check = CurseForgeChecker.checkUnknown(installed).thenRun(() -> {
			for (ModUpdate mod : installed) {
				LOGGER.info("{} {}: {}, latest {}, {}", mod.getName(), mod.getInstalledVersion(), mod.getStatus(),
					mod.getLatestVersion(), mod.getCurseForgeUrl());
			}
		});
	}

	public static List<ModUpdate> getMods() {
		return mods;
	}

	public static CompletableFuture<Void> getCheck() {
		return check;
	}

	// 0 where the mod was not loaded from one file, or its file can't be read.
	private static long fingerprint(ModOrigin origin) {
		if (origin.getKind() != ModOrigin.Kind.PATH || origin.getPaths().size() != 1) return 0L;
		Path file = origin.getPaths().get(0);
		// A single path can still be a folder rather than a jar, and a folder also gets 0.
		if (!Files.isRegularFile(file)) return 0L;
		try {
			return CurseForgeFingerprint.calculate(file);
		} catch (IOException e) {
			return 0L;
		}
	}
}
