package com.example.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

/**
 * A flat button: a filled box with its label centred. Clicking it runs its action.
 */
public class StyledButtonWidget extends AbstractWidget {
	private final boolean highlighted;
	private final Runnable onPress;

	public StyledButtonWidget(int x, int y, int width, int height, Component message, boolean highlighted, Runnable onPress) {
		super(x, y, width, height, message);
		this.highlighted = highlighted;
		this.onPress = onPress;
	}

	@Override
	public void onClick(double mouseX, double mouseY) {
		this.onPress.run();
	}

	@Override
	protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		// A highlighted button gets a green box, a plain one a dark grey box.
		graphics.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), this.highlighted ? 0xFF2E7D32 : 0xFF3A3A3A);
		Font font = Minecraft.getInstance().font;
		// Integer centring: a 40 px label on a 100 px button starts 30 px in, and height 20 with a
		// 9 px line gives 5, plus 1. A label wider than the button overhangs both edges.
		graphics.text(font, getMessage(), getX() + (getWidth() - font.width(getMessage())) / 2,
			getY() + (getHeight() - font.lineHeight) / 2 + 1, 0xFFFFFFFF, false);
	}
}
