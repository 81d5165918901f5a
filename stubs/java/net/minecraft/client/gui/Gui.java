// Stand-in for the part of Minecraft's client that shows screens, for builds and runs without the
// game: one 400×240 window and the screen shown in it.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
	private static final int WIDTH = 400;
	private static final int HEIGHT = 240;
	private final Minecraft minecraft;
	private Screen screen;

	public Gui(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	// Shows the screen at the window's size, or none for null.
	public void setScreen(Screen screen) {
		this.screen = screen;
		if (screen != null) screen.init(this.minecraft, WIDTH, HEIGHT);
	}

	public Screen getScreen() {
		return this.screen;
	}

	// Draws the current screen once and gives back what was drawn.
	public GuiGraphicsExtractor draw() {
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
		if (this.screen != null) this.screen.extractRenderState(graphics, 0, 0, 0f);
		return graphics;
	}
}
