// Stand-in for Minecraft's font, for builds and runs without the game: 9 px lines and 6 px for every
// character.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
	private static final int CHARACTER_WIDTH = 6;
	public final int lineHeight = 9;

	public int width(Component text) {
		return text.getString().length() * CHARACTER_WIDTH;
	}

	// Breaks at line breaks, then at the last space that fits, or inside a word too long for a line.
	public List<FormattedCharSequence> split(Component text, int maxWidth) {
		int columns = Math.max(1, maxWidth / CHARACTER_WIDTH);
		List<FormattedCharSequence> lines = new ArrayList<>();
		for (String rest : text.getString().split("\n", -1)) {
			while (rest.length() > columns) {
				int end = rest.lastIndexOf(' ', columns);
				if (end <= 0) end = columns;
				lines.add(new FormattedCharSequence(rest.substring(0, end)));
				rest = rest.substring(end).stripLeading();
			}
			lines.add(new FormattedCharSequence(rest));
		}
		return lines;
	}
}
