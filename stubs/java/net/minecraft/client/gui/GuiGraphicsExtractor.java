// Stand-in for Minecraft's drawing calls, for builds and runs without the game: it keeps what was
// drawn as lines of text, so that a run can print the screen.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphicsExtractor {
	private final List<String> drawn = new ArrayList<>();

	public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
		this.drawn.add(String.format("text %3d,%3d #%08X %s", x, y, color, text.getString()));
	}

	public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
		text(font, Component.literal(text.text()), x, y, color, shadow);
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
		this.drawn.add(String.format("fill %3d,%3d to %d,%d #%08X", x1, y1, x2, y2, color));
	}

	public void enableScissor(int x1, int y1, int x2, int y2) {
		this.drawn.add(String.format("clip %3d,%3d to %d,%d", x1, y1, x2, y2));
	}

	public void disableScissor() {
		this.drawn.add("clip off");
	}

	public List<String> drawn() {
		return this.drawn;
	}
}
