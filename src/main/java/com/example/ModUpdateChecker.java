package com.example;

import net.fabricmc.api.ModInitializer;

public class ModUpdateChecker implements ModInitializer {

	@Override
	public void onInitialize() {
		// This entry point is required by Fabric but does nothing.
	}
}
