/*
 * Shows one mod's latest release on its own screen: a header with version, channel, source,
 * publish date and installed version, then the changelog wrapped to the screen width in a clipped,
 * scrollable band. The bottom has a button that opens the release page and a button that goes back
 * to the parent screen. init places the buttons and rebuilds the wrapped lines. mouseScrolled
 * moves scrollOffset, clampScroll keeps it in range, and extractRenderState reads it to shift the
 * lines and place the scrollbar.
 */
package com.example.client;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Util;

public class ChangelogScreen extends Screen {
	private static final int LEFT = 20;
	private static final int TOP = 91;
	/**
	 * Room kept below the band for the buttons, which sit at height minus 35.
	 */
	private static final int BOTTOM = 52;
	private static final DateTimeFormatter DATE_FORMAT =
		DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm 'UTC'", Locale.ROOT).withZone(ZoneOffset.UTC);

	private final Screen parent;
	private final ModUpdate mod;
	private List<FormattedCharSequence> lines = List.of();
	/**
	 * Pixels scrolled down from the top of the changelog.
	 */
	private int scrollOffset = 0;

	public ChangelogScreen(Screen parent, ModUpdate mod) {
		super(Component.literal("Changelog"));
		this.parent = parent;
		this.mod = mod;
	}

	@Override
	protected void init() {
		int buttonY = this.height - 35;
		int openWidth = 125;
		int backWidth = 80;
		int gap = 8;
		int totalWidth = openWidth + gap + backWidth;
		// At width 400 the 213-pixel pair starts at 93 and Back lands at 226; with no release URL,
		// Back alone is centered at 160.
		int startX = (this.width - totalWidth) / 2;

		String url = this.mod.getProviderUrl();
		if (url != null && !url.isBlank()) {
			this.addRenderableWidget(new StyledButtonWidget(startX, buttonY, openWidth, 20,
				Component.literal("Open Release"), false, () -> Util.getPlatform().openUri(url)));
		}

		int backX = (url == null || url.isBlank()) ? (this.width - backWidth) / 2 : startX + openWidth + gap;
		this.addRenderableWidget(new StyledButtonWidget(backX, buttonY, backWidth, 20,
			Component.literal("← Back"), false, this::onClose));
		// Wrapping depends on the current width, so the lines are rebuilt each time the layout
		// runs, and the offset is clamped again to the new line count.
		rebuildLines();
	}

	private void rebuildLines() {
		String changelog = this.mod.getChangelog();
		if (changelog == null || changelog.isBlank()) {
			changelog = "No changelog provided by this version.";
		} else {
			changelog = normalizeChangelog(changelog);
		}

		int textWidth = Math.max(80, this.width - 40);
		this.lines = this.font.split(Component.literal(changelog), textWidth);
		clampScroll();
	}

	private String normalizeChangelog(String value) {
		String text = value.replace("\r\n", "\n").replace('\r', '\n');
		// Line endings are made uniform first so the multiline anchors see each line. Headings
		// become a leading space and - or * items become bullets. A bracketed label followed by an
		// http or https URL in parentheses becomes the label with the URL in parentheses.
		text = text.replaceAll("(?m)^#{1,6}\\s*", " ");
		text = text.replaceAll("(?m)^\\s*[-*]\\s+", "• ");
		text = text.replaceAll("\\[([^\\]]+)\\]\\((https?://[^)]+)\\)", "$1 ($2)");
		text = text.replace("```", "");
		return text.trim();
	}

	private int contentBottom() {
		return this.height - BOTTOM;
	}

	private int contentHeight() {
		return this.lines.size() * this.font.lineHeight;
	}

	private void clampScroll() {
		// At height 240 the band is 97 pixels. Thirty lines of height 9 make 270 pixels, which
		// caps the offset at 173; content shorter than the band caps it at 0.
		int viewportHeight = Math.max(0, contentBottom() - TOP);
		int maxScroll = Math.max(0, contentHeight() - viewportHeight);
		if (this.scrollOffset < 0) this.scrollOffset = 0;
		if (this.scrollOffset > maxScroll) this.scrollOffset = maxScroll;
	}

	private String providerName() {
		if (this.mod.getProvider() == null) return "Unknown source";
		return switch (this.mod.getProvider()) {
			case MODRINTH -> "Modrinth";
			case CURSEFORGE -> "CurseForge";
			case GITHUB -> "GitHub";
		};
	}

	private String publishedDate() {
		String value = this.mod.getPublishedDate();
		if (value == null || value.isBlank()) return "Date unavailable";
		try {
			return DATE_FORMAT.format(Instant.parse(value));
		} catch (Exception ignored) {
			return value;
		}
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		if (mouseY < TOP || mouseY > contentBottom()) return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
		// One wheel step moves 2.5 lines, which is 22 pixels at line height 9. A positive amount
		// scrolls up, hence the subtraction.
		this.scrollOffset -= (int) (verticalAmount * this.font.lineHeight * 2.5);
		clampScroll();
		return true;
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		super.extractRenderState(graphics, mouseX, mouseY, delta);

		String latest = this.mod.getLatestVersion() != null && !this.mod.getLatestVersion().isBlank()
			? this.mod.getLatestVersion()
			: "Unknown";
		graphics.text(this.font, Component.literal(this.mod.getName() + " — Changelog"), LEFT, 14, 0xFFFFFFFF, true);
		graphics.text(this.font, Component.literal("Version: " + latest + "   Channel: "
			+ (this.mod.getLatestChannel() == null ? "unknown" : this.mod.getLatestChannel())), LEFT, 35, 0xFFFFAA00, true);
		graphics.text(this.font, Component.literal("Source: " + providerName() + "   Published: " + publishedDate()),
			LEFT, 52, 0xFFCCCCCC, false);
		graphics.text(this.font, Component.literal("Installed: " + this.mod.getInstalledVersion()), LEFT, 69, 0xFFAAAAAA, false);
		graphics.fill(LEFT, 82, this.width - LEFT, 83, 0xFF666666);

		int bottom = contentBottom();
		graphics.enableScissor(LEFT, TOP, this.width - LEFT, bottom);
		int y = TOP - this.scrollOffset;
		for (FormattedCharSequence line : this.lines) {
			// Lines wholly outside the band are skipped, and the scissor clips lines that straddle
			// its edges.
			if (y + this.font.lineHeight >= TOP && y < bottom) {
				graphics.text(this.font, line, LEFT, y, 0xFFEAEAEA, false);
			}
			y += this.font.lineHeight;
		}
		graphics.disableScissor();

		int viewportHeight = bottom - TOP;
		int contentHeight = contentHeight();
		if (contentHeight > viewportHeight && viewportHeight > 0) {
			// The thumb height is the visible fraction of the band, at least 18 pixels. A 97-pixel
			// band over 270 pixels of content gives 34, and at offset 173 the thumb sits 63 pixels
			// below TOP.
			int scrollbarHeight = Math.max(18, (int) ((double) viewportHeight * viewportHeight / contentHeight));
			int maxScroll = contentHeight - viewportHeight;
			int scrollbarRange = viewportHeight - scrollbarHeight;
			int scrollbarY = TOP + (maxScroll == 0 ? 0 : (int) ((double) this.scrollOffset / maxScroll * scrollbarRange));
			graphics.fill(this.width - 7, scrollbarY, this.width - 3, scrollbarY + scrollbarHeight, 0xFFAAAAAA);
		}
	}

	@Override
	public void onClose() {
		if (this.minecraft != null) this.minecraft.gui.setScreen(this.parent);
	}
}
