// Stand-in for Minecraft's screen base class, for builds and runs without the game: a title, a size,
// and the widgets the screen adds, which it draws and hands clicks to.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
	private final Component title;
	private final List<AbstractWidget> widgets = new ArrayList<>();
	public int width;
	public int height;
	protected Minecraft minecraft;
	protected Font font;

	protected Screen(Component title) {
		this.title = title;
	}

	public Component getTitle() {
		return this.title;
	}

	// The game calls this when it shows the screen and when the window is resized.
	public void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		this.widgets.clear();
		init();
	}

	protected void init() {
	}

	protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
		this.widgets.add(widget);
		return widget;
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		for (AbstractWidget widget : this.widgets) widget.extractRenderState(graphics, mouseX, mouseY, delta);
	}

	// A click goes to the widget under the pointer.
	public boolean mouseClicked(double mouseX, double mouseY) {
		for (AbstractWidget widget : this.widgets) {
			if (!widget.isMouseOver(mouseX, mouseY)) continue;
			widget.onClick(mouseX, mouseY);
			return true;
		}
		return false;
	}

	public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		return false;
	}

	public void onClose() {
		this.minecraft.gui.setScreen(null);
	}
}
