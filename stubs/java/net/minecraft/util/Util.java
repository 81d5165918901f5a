// Stand-in for Minecraft's platform helpers, for builds and runs without the game. There is no
// browser here, so opening an address prints it.
package net.minecraft.util;

public final class Util {
	private static final Util PLATFORM = new Util();

	private Util() {
	}

	public static Util getPlatform() {
		return PLATFORM;
	}

	public void openUri(String uri) {
		System.out.println("Opening in the browser: " + uri);
	}
}
