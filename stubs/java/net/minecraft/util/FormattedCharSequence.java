// Stand-in for Minecraft's styled text line, for builds and runs without the game: plain text only.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
