/*
 * Renders a scaled, scrollable in-game menu and routes mouse and keyboard input back to the
 * widgets it drew. Each frame, drawMenu lays out the panel, clears the hit list and rebuilds it:
 * every drawn button, toggle, slider or strip registers a Hit with a click Runnable, a drag
 * consumer, or both, flagged as content when drawn inside the clipped, scrolling area. Mouse
 * handlers test that list from last to first, and a drag keeps the grabbed Hit until release.
 * Page, selection, scroll and the several edit modes (keybind capture, hex colour, text setting,
 * text entry, search) live in fields shared by rendering and input. Changes call touch, and
 * saveIfDirty writes the config after a click, a drag release, Enter or close.
 */
package com.evrorel.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_332;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/** The menu: a category sidebar, a search bar and module cards. */
public final class ModuleScreen extends class_437 {
	/**
	 * Which body is drawn below the header. SETTINGS shows the selected module. CLIENT,
	 * PERFORMANCE and INTERFACE are the client settings pages, and all three highlight the sidebar
	 * SETTINGS entry.
	 */
	private enum Page { MODULES, SETTINGS, CLIENT, PERFORMANCE, INTERFACE, PRESETS }
	/**
	 * A clickable rectangle recorded during rendering, in unscaled menu coordinates. click runs on
	 * press; drag receives the pointer x on press and on every drag event. content marks widgets
	 * drawn inside the scrolling area, so presses outside the visible band are ignored for them.
	 */
	private record Hit(int x, int y, int w, int h, boolean content, Runnable click, java.util.function.DoubleConsumer drag) {}

// Colours are derived from the configurable accent every frame.
private static int ACCENT = 0xFF2F6BFF; // overwritten by applyTheme()
/**
 * Derived by applyTheme as a blend 62% of the way from the accent towards the dark background;
 * ACCENT_SOFT below uses 78%.
 */
private static int ACCENT_DARK = 0xFF16346E;
private static int ACCENT_SOFT = 0xFF1D2E52;
private static final int BG = 0xF00A0D14;
private static final int HEADER_BG = 0xFF0E131C;
private static final int SIDEBAR_BG = 0xFF0B0F16;
private static final int CARD = 0xFF121823;
private static final int CARD_HOVER = 0xFF19212F;
private static final int BTN_OFF = 0xFF1B2230;
private static final int BORDER = 0xFF252E40;
private static final int TEXT = 0xFFFFFFFF;
private static final int DIM = 0xFF8A94A6;
/**
 * Sidebar order. PRIVATE is skipped unless the Private Modules module is enabled, and ALL turns
 * category filtering off.
 */
private static final String[] CATEGORIES = {"ALL", "HUD", "COMBAT", "VISUAL", "UTILITY", "AUDIO", "PRIVATE"};
private static final int HEADER_H = 30;
private static final int SIDE_W = 112;
/**
 * Card height; the action buttons sit 21 px above a card's bottom edge.
 */
private static final int CARD_H = 92;
private static final int GAP = 6;
	/**
	 * Rebuilt on every frame. Entries added later were drawn on top and are tested first by
	 * method_25402.
	 */
	private final List<Hit> hits = new ArrayList<>();
	/**
	 * True only while the page body is drawn, so addHit tags those hits as content and hover
	 * ignores a pointer outside the visible band.
	 */
	private boolean registeringContent;
	/**
	 * The Hit with a drag consumer that the last press landed on. It is kept until release, so the
	 * drag continues even when the pointer leaves its rectangle.
	 */
	private Hit dragging;
private Page page = Page.MODULES;
private String category = "ALL";
private boolean favoritesOnly;
private String search = "";
private boolean searchFocused;
private EvrorelClient.Module selected;
/**
 * Pixels the body is shifted up. It is clamped each frame against contentHeight and the visible
 * height.
 */
private int scroll;
/**
 * Height of the last drawn page body, set by each page's draw method. The next frame's clamp, the
 * scrollbar and scrollTo read it, so it trails a layout change by one frame.
 */
private int contentHeight;
/**
 * Factor from menuScaleFactor; raw mouse coordinates are divided by it to reach menu coordinates.
 */
private double uiScale = 1D;
/**
 * Fractional wheel pixels carried into the next scroll event.
 */
private double scrollRemainder;
// keybind capture / colour picker state
private boolean capturingKey;
/**
 * Colour setting whose hex text is being typed. colorBuffer holds the up to eight hex digits typed
 * so far.
 */
private ModuleSetting editingColor;
private String colorBuffer = "";
/**
 * Text setting being edited. textBuffer is shared with the Custom Text entry editor.
 */
private ModuleSetting editingText;
private String textBuffer = "";
/**
 * Setting whose HSV picker is open; only one picker is open at a time.
 */
private ModuleSetting picker;
/**
 * Hue, saturation and value of the open picker, each in 0..1. They persist across drags, so hue
 * and saturation stay where they are even when value is dragged to zero.
 */
private float[] hsv = new float[3];
/**
 * Picker opacity, 0..255.
 */
private int pickerAlpha = 255;
/**
 * Latest pointer y in menu coordinates. Drag consumers receive only x, so the scrollbar and the
 * saturation box read y from here.
 */
private double pointerY;
/**
 * Index of the Custom Text entry being typed into, or -1 when none is.
 */
private int editingEntry = -1;
/**
 * Index of the entry whose colour the entryColor picker edits.
 */
private int colorEntry = -1;
/**
 * Scratch colour setting that lets the generic picker edit a Custom Text entry's colour;
 * applyPicker copies it back into that entry.
 */
private final ModuleSetting entryColor =
	ModuleSetting.color("entry_color", "Text Color", 0xFFFFFFFF);
	/**
	 * Set while a hovered card is drawn and cleared at the start of each frame. It is drawn last
	 * so it sits above everything.
	 */
	private String tooltip;
	private int tooltipX;
	private int tooltipY;
/**
 * Set by touch; saveIfDirty writes the config and clears it.
 */
private boolean dirty;
	/**
	 * Panel bounds in menu coordinates, recomputed at the start of drawMenu.
	 */
	private int px;
	private int py;
	private int pw;
	private int ph;
	/**
	 * Height reserved above the scrolling area for the fixed Totem Tweaks band, otherwise 0.
	 */
	private int fixedTop;

public ModuleScreen() {
	super(net.minecraft.class_2561.method_43470("Evrorel Client"));
	
	}
	
	@Override
	public boolean method_25421() {
	return false; // don't pause the singleplayer game behind the menu
	}
	
	// ---------------------------------------------------------------- helpers

private static int mix(int a, int b, float t) {
	// Blends each 8-bit channel linearly: t=0 gives a and t=1 gives b. For example, red 0x2F
	// towards 0x0A at t=0.62 gives 47*0.38 + 10*0.62 = 24.06, which rounds to 24. Alpha is forced
	// opaque.
	int red = Math.round(((a >> 16) & 0xFF) * (1F - t) + ((b >> 16) & 0xFF) * t);
	int green = Math.round(((a >> 8) & 0xFF) * (1F - t) + ((b >> 8) & 0xFF) * t);
	int blue = Math.round((a & 0xFF) * (1F - t) + (b & 0xFF) * t);
	return 0xFF000000 | (red << 16) | (green << 8) | blue;
}

/** Derive every accent-tinted colour from the configured accent. */
private static void applyTheme() {
	// Alpha is forced to 0xFF, so a translucent accent setting still paints opaque frames and
	// text.
	int a = EvrorelClient.accentSetting().colorValue() | 0xFF000000;
	ACCENT = a;
	ACCENT_DARK = mix(a, 0xFF0A0D14, 0.62F);
	ACCENT_SOFT = mix(a, 0xFF0A0D14, 0.78F);
}

/**
 * Left edge of the content column: past the sidebar, plus a 12 px margin.
 */
private int cx() {
	return px + SIDE_W + 12;
}

/**
 * Content width after the 12 px left margin and 16 px on the right, where the scrollbar is drawn.
 */
private int cw() {
	return pw - SIDE_W - 12 - 16;
}

/**
 * Top of the scrolling area: below the header, its 1 px accent line and any fixed Totem band.
 */
private int viewTop() {
	return py + HEADER_H + 1 + fixedTop;
}

/**
 * Bottom of the scrolling area, inside the panel's 1 px border.
 */
private int viewBottom() {
	return py + ph - 1;
}

/**
 * Y of the first content row: 10 px of padding, shifted up by scroll.
 */
private int startY() {
	return viewTop() + 10 - scroll;
}

private void addHit(int x, int y, int w, int h, Runnable click,
	java.util.function.DoubleConsumer drag) {
	// Captures registeringContent at draw time, so each hit remembers whether it belongs to the
	// clipped area.
	hits.add(new Hit(x, y, w, h, registeringContent, click, drag));
}

private static boolean inside(double mx, double my, int x, int y, int w, int h) {
	// Half-open test: the right and bottom edges count as outside, so two widgets that only touch
	// never both match one pixel.
	return mx >= x && mx < x + w && my >= y && my < y + h;
}

private boolean hover(int mx, int my, int x, int y, int w, int h) {
	// Content widgets scrolled under the header or below the panel stay un-highlighted, even
	// though their rectangle contains the pointer.
	if (registeringContent && (my < viewTop() || my >= viewBottom())) {
		return false;
	}
	return inside(mx, my, x, y, w, h);
}

/**
 * Outlines the rectangle with four 1 px strips drawn inside it, so nothing lands outside x..x+w,
 * y..y+h.
 */
private void border(class_332 g, int x, int y, int w, int h, int color) {
	g.method_25294(x, y, x + w, y + 1, color);
	g.method_25294(x, y + h - 1, x + w, y + h, color);
	g.method_25294(x, y, x + 1, y + h, color);
	g.method_25294(x + w - 1, y, x + w, y + h, color);
}

private void centered(class_332 g, String text, int x, int y, int w, int h, int color) {
	// The label is first passed through method_27523 with width w-4 (at least 4), then centred
	// horizontally by its measured width. Vertical centring assumes 8 px tall glyphs.
	String fitted = this.field_22793.method_27523(text, Math.max(4, w - 4));
	g.method_25303(this.field_22793, fitted, x + (w - this.field_22793.method_1727(fitted)) / 2, y + (h - 8) / 2, color);
}

private void button(class_332 g, int mx, int my, int x, int y, int w, int h, String label, int bg, int fg, Runnable action) {
	boolean over = hover(mx, my, x, y, w, h);
	// Only the neutral BTN_OFF background lightens on hover. Coloured buttons keep their fill and
	// show hover through the accent border.
	g.method_25294(x, y, x + w, y + h, over && bg == BTN_OFF ? CARD_HOVER : bg);
	border(g, x, y, w, h, over ? ACCENT : BORDER);
	centered(g, label, x, y, w, h, fg);
	// Registered after drawing, so a button drawn later over another one is tested first on a
	// press.
	addHit(x, y, w, h, action, null);
}

private void touch() {
	this.dirty = true;
}

// ---------------------------------------------------------------- rendering

@Override
public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
	// The menu is drawn at a logical size and scaled by the Menu Scale setting.
	uiScale = menuScaleFactor();
	// The screen's width and height fields are replaced with the logical size, so all layout code
	// sees scaled dimensions. The finally block restores the real values even if drawing throws;
	// otherwise the next frame would divide an already divided size.
	int realW = this.field_22789;
	int realH = this.field_22790;
	this.field_22789 = (int) Math.round(realW / uiScale);
	this.field_22790 = (int) Math.round(realH / uiScale);
	g.method_51448().pushMatrix();
	g.method_51448().scale((float) uiScale, (float) uiScale);
	try {
		// The mouse position is converted into the same logical space the hits are recorded in.
		drawMenu(g, (int) (mouseX / uiScale), (int) (mouseY / uiScale), delta);
	} finally {
		g.method_51448().popMatrix();
		this.field_22789 = realW;
		this.field_22790 = realH;
	}
}

/** Menu Scale setting; "Auto" keeps the menu at scale 1. */
private double menuScaleFactor() {
	String mode = EvrorelClient.menuScaleSetting().displayValue();
	if (mode.equals("Auto")) {
		return 1D;
	}
	double gameScale = net.minecraft.class_310.method_1551()
		.method_22683().method_4495();
	// Any choice other than Auto must start with a digit, which is divided by the game's GUI
	// scale. With GUI scale 3, a choice starting with 2 gives 0.667.
	double factor = Integer.parseInt(mode.substring(0, 1)) / gameScale;
	// choices are relative to the game's own GUI Scale -- clamp so the
	// menu always fits on the screen
	double fit = Math.max(1D, Math.min(field_22789 / 480D, field_22790 / 270D));
	// This runs before render swaps the size fields, so fit uses the real screen size. fit is 1
	// unless both axes exceed 480x270 (960x540 gives 2), and the smaller of factor and fit wins.
	return Math.min(factor, fit);
}

private void drawMenu(class_332 g, int mouseX, int mouseY, float delta) {
// The panel is the logical screen less 8 px on each side, capped at 980x560, then centred.
pw = Math.min(this.field_22789 - 16, 980);
ph = Math.min(this.field_22790 - 16, 560);
px = (this.field_22789 - pw) / 2;
py = (this.field_22790 - ph) / 2;
// The theme is re-derived every frame, so an accent change shows immediately.
applyTheme();
// Hits and the tooltip are cleared before any drawing; everything below registers them again for
// this frame.
hits.clear();
tooltip = null;
registeringContent = false;
// The Totem Tweaks page reserves a fixed band of preview height plus 48 px: a 6 px inset and 22 px
// for the back row, a 4 px gap, and 16 px of mode tabs.
fixedTop = totemPage() ? (totemPreviewHeight() + 48) : 0;
int visibleHeight = viewBottom() - viewTop();
// The clamp uses the previous frame's contentHeight. For example, content 500 and visible height
// 300 limit scroll to 0..200.
scroll = Math.max(0, Math.min(scroll, Math.max(0, contentHeight - visibleHeight)));

// Dim overlay + panel
g.method_25294(0, 0, this.field_22789, this.field_22790, 0xA6000000);
g.method_25294(px, py, px + pw, py + ph, BG);
border(g, px, py, pw, ph, BORDER);

// The header and sidebar register first, so body hits come later and are tested before them on a
// press. That is why body hits carry the content flag and are skipped outside the visible band.
drawHeader(g, mouseX, mouseY);
drawSidebar(g, mouseX, mouseY);
if (totemPage()) {
	drawTotemFixed(g, mouseX, mouseY); // title, back, tabs, + preview stay put
}

// everything below scrolls, clipped to the content area
g.method_44379(px + SIDE_W + 1, viewTop(), px + pw - 1, viewBottom());
registeringContent = true;
switch (page) {
	case MODULES -> drawModules(g, mouseX, mouseY);
	case SETTINGS -> drawModuleSettings(g, mouseX, mouseY);
case CLIENT -> drawClientRoot(g, mouseX, mouseY);
case PERFORMANCE -> drawPerformance(g, mouseX, mouseY);
case INTERFACE -> drawInterface(g, mouseX, mouseY);
case PRESETS -> drawPresets(g, mouseX, mouseY);
}
registeringContent = false;
g.method_44380();
// Drawn after clipping ends and registered as a non-content hit, so the bar stays clickable along
// the panel's right edge.
drawScrollbar(g);

drawTooltip(g);
super.method_25394(g, mouseX, mouseY, delta);
}

private void drawHeader(class_332 g, int mx, int my) {
g.method_25294(px + 1, py + 1, px + pw - 1, py + HEADER_H, HEADER_BG);
g.method_25294(px + 1, py + HEADER_H, px + pw - 1, py + HEADER_H + 1, ACCENT);

g.method_25303(this.field_22793, "EVROREL CLIENT", px + 12, py + 11, ACCENT);
g.method_25303(this.field_22793, pageTitle(), px + SIDE_W + 12, py + 11, TEXT);

// close button
int closeX = px + pw - 24;
// favourites toggle, left of close
int heartX = closeX - 22;
// search box
int searchW = Math.min(150, Math.max(90, pw / 6));
// Laid out right to left: close sits at pw-24, the heart 22 px left of it, and search 6 px left of
// the heart, with width pw/6 clamped to 90..150.
int searchX = heartX - 6 - searchW;
g.method_25294(searchX, py + 6, searchX + searchW, py + HEADER_H - 6, 0xFF080B11);
border(g, searchX, py + 6, searchW, HEADER_H - 12, searchFocused ? ACCENT : BORDER);
// The placeholder shows only while the box is empty and unfocused; the trailing underscore is the
// focus caret.
String shown = search.isEmpty() && !searchFocused ? "Search modules..." : search + (searchFocused ? "_" : "");
g.method_25303(this.field_22793, this.field_22793.method_27523(shown, searchW - 8), searchX + 4, py + 11,
	search.isEmpty() ? DIM : TEXT);
addHit(searchX, py + 6, searchW, HEADER_H - 12, () -> searchFocused = true, null);

// Uses inside rather than hover, because header hits are never content.
boolean heartOver = inside(mx, my, heartX, py + 6, HEADER_H - 12, HEADER_H - 12);
g.method_25294(heartX, py + 6, heartX + HEADER_H - 12, py + HEADER_H - 6, favoritesOnly ? ACCENT_DARK : BTN_OFF);
border(g, heartX, py + 6, HEADER_H - 12, HEADER_H - 12, heartOver || favoritesOnly ? ACCENT : BORDER);
centered(g, favoritesOnly ? "♥" : "♡", heartX, py + 6, HEADER_H - 12, HEADER_H - 12, favoritesOnly ? ACCENT : DIM);
// Toggling favourites returns to the module grid and resets scroll, because the filtered list
// changes.
addHit(heartX, py + 6, HEADER_H - 12, HEADER_H - 12, () -> {
	favoritesOnly = !favoritesOnly;
	page = Page.MODULES;
	scroll = 0;
}, null);

boolean closeOver = inside(mx, my, closeX, py + 6, HEADER_H - 12, HEADER_H - 12);
g.method_25294(closeX, py + 6, closeX + HEADER_H - 12, py + HEADER_H - 6, BTN_OFF);
border(g, closeX, py + 6, HEADER_H - 12, HEADER_H - 12, closeOver ? ACCENT : BORDER);
centered(g, "X", closeX, py + 6, HEADER_H - 12, HEADER_H - 12, TEXT);
// Closing goes through method_25419, which commits and saves pending edits.
addHit(closeX, py + 6, HEADER_H - 12, HEADER_H - 12, this::method_25419, null);
}

private String pageTitle() {
return switch (page) {
case MODULES -> favoritesOnly ? "FAVORITES"
	: category.equals("ALL") ? "ALL MODULES" : category + " MODULES";
case SETTINGS -> selected == null ? "SETTINGS" : selected.name().toUpperCase(java.util.Locale.ROOT)
	+ " SETTINGS";
case CLIENT -> "CLIENT SETTINGS";
case PERFORMANCE -> "PERFORMANCE";
case INTERFACE -> "INTERFACE";
case PRESETS -> "PRESETS";
};
}

private void drawSidebar(class_332 g, int mx, int my) {
g.method_25294(px + 1, py + HEADER_H + 1, px + SIDE_W, py + ph - 1, SIDEBAR_BG);
g.method_25294(px + SIDE_W, py + HEADER_H + 1, px + SIDE_W + 1, py + ph - 1, BORDER);

int y = py + HEADER_H + 10;
// The PRIVATE category entry is drawn only while the Private Modules module is enabled.
boolean showPrivate = EvrorelClient.module("Private Modules").enabled();
for (String cat : CATEGORIES) {
if (cat.equals("PRIVATE") && !showPrivate) {
	continue;
}
// The category highlight shows on the grid and on a module's settings page, but not while
// favourites filtering is on.
boolean selectedCat = (page == Page.MODULES || page == Page.SETTINGS)
	&& !favoritesOnly && category.equals(cat);
sidebarEntry(g, mx, my, y, cat, cat, selectedCat, () -> {
	category = cat;
	favoritesOnly = false;
	page = Page.MODULES;
	scroll = 0;
});
// Fixed 26 px pitch: a 22 px entry plus a 4 px gap.
y += 26;
}

// Pinned to the bottom of the sidebar.
sidebarEntry(g, mx, my, py + ph - 62, "PRESETS", "PRESETS", page == Page.PRESETS, () -> {
	page = Page.PRESETS;
	scroll = 0;
});
boolean settings = page == Page.CLIENT || page == Page.PERFORMANCE || page == Page.INTERFACE;
sidebarEntry(g, mx, my, py + ph - 36, "SETTINGS", "SETTINGS", settings, () -> {
	page = Page.CLIENT;
	scroll = 0;
});
}

/**
 * category is the drawn label and icon is the key handed to ModuleIcons; the callers shown pass
 * the same string for both.
 */
private void sidebarEntry(class_332 g, int mx, int my, int y, String category, String icon, boolean active, Runnable click) {
int x = px + 6;
int w = SIDE_W - 12;
boolean over = inside(mx, my, x, y, w, 22);
g.method_25294(x, y, x + w, y + 22, active ? ACCENT_SOFT : over ? CARD_HOVER : CARD);
if (active) {
	g.method_25294(x, y, x + 2, y + 22, ACCENT);
}
ModuleIcons.draw(g, icon, x + 5, y + 3, 16F, ACCENT, true);
g.method_25303(this.field_22793, category, x + 27, y + 7, active ? TEXT : DIM);
// The wrapper runs the entry's action, then clears keybind capture and hex and text editing.
addHit(x, y, w, 22, () -> {
	click.run();
	capturingKey = false;
	editingColor = null;
	editingText = null;
}, null);
}

private void drawScrollbar(class_332 g) {
int visibleHeight = viewBottom() - viewTop();
// No bar is drawn or registered when the content fits.
if (contentHeight <= visibleHeight) {
	return;
}
int tx = px + pw - 8;
g.method_25294(tx, viewTop() + 2, tx + 4, viewBottom() - 2, SIDEBAR_BG);
// Thumb length is proportional to the visible fraction, at least 18 px. For example, visible 300
// and content 900 give 100.
int thumb = Math.max(18, visibleHeight * visibleHeight / contentHeight);
int max = contentHeight - visibleHeight;
// The thumb moves over visibleHeight-4-thumb px, and the product is taken in long. For example,
// scroll 300 of max 600 with travel 196 puts the thumb 98 px down.
int ty = viewTop() + 2 + (int) ((long) scroll * (visibleHeight - 4 - thumb) / Math.max(1, max));
g.method_25294(tx, ty, tx + 4, ty + thumb, ACCENT);

// Wider click area; dragging follows the pointer's height.
int travel = Math.max(1, visibleHeight - 4 - thumb);
// The drag ignores its x argument, reads pointerY and centres the thumb on it. With viewTop 100,
// thumb 100 and travel 196, pointerY 250 gives ratio 0.5, so scroll becomes 300 when max is 600.
addHit(tx - 5, viewTop(), 12, visibleHeight, null, value -> {
	double ratio = (pointerY - viewTop() - 2 - thumb / 2D) / travel;
	scrollTo((int) Math.round(ratio * max));
});
}

private void drawTooltip(class_332 g) {
if (tooltip == null || tooltip.isEmpty()) {
	return;
}
// Wraps the text at 190 px. The box width is the widest wrapped line, and each line takes 10 px.
List<net.minecraft.class_5481> lines = this.field_22793.method_1728(net.minecraft.class_2561.method_43470(tooltip), 190);
int w = 0;
for (net.minecraft.class_5481 line : lines) {
	w = Math.max(w, this.field_22793.method_30880(line));
}
int h = lines.size() * 10 + 8;
// Offset 12 px from the pointer, then pulled left or up so the box stays on the logical screen.
int tipX = Math.min(tooltipX + 12, this.field_22789 - w - 12);
int tipY = Math.min(tooltipY + 12, this.field_22790 - h - 4);
g.method_25294(tipX - 4, tipY - 4, tipX + w + 4, tipY + h - 4, 0xF0080B11);
border(g, tipX - 4, tipY - 4, w + 8, h, ACCENT);
for (int i = 0; i < lines.size(); i++) {
	g.method_35720(this.field_22793, lines.get(i), tipX, tipY + i * 10, TEXT);
}
}

// ------------------------------------------------------------ module cards

private List<EvrorelClient.Module> visibleModules() {
// Search is a case-insensitive substring match on the module name after trimming.
String query = search.toLowerCase(java.util.Locale.ROOT).trim();
boolean showPrivate = EvrorelClient.module("Private Modules").enabled();
List<EvrorelClient.Module> out = new ArrayList<>();
for (EvrorelClient.Module module : EvrorelClient.modules()) {
	// A module is dropped if any filter fails: private modules are hidden unless Private Modules
	// is on (that module itself is exempt, so it stays reachable), then favourites-only, category
	// and search.
	if ((module.category().equals("PRIVATE") && !showPrivate
		&& !module.name().equals("Private Modules"))
		|| (favoritesOnly && !module.favorite())
		|| (!category.equals("ALL") && !module.category().equals(category))
		|| (!query.isEmpty() && !module.name().toLowerCase(java.util.Locale.ROOT).contains(query))) {
		continue;
	}
	out.add(module);
}
return out;
}

private void drawModules(class_332 g, int mx, int my) {
List<EvrorelClient.Module> modules = visibleModules();
// Columns are the content width divided by 118, clamped to 2..5. For example, cw 600 gives 5
// columns of (600-24)/5 = 115 px.
int columns = Math.max(2, Math.min(5, cw() / 118));
int cardW = (cw() - GAP * (columns - 1)) / columns;
// Ceiling division: 7 modules in 3 columns need 3 rows.
int rows = (modules.size() + columns - 1) / columns;
int rowH = CARD_H + GAP;
// Includes 10 px of padding above and below the grid.
contentHeight = 10 + rows * rowH + 10;

for (int i = 0; i < modules.size(); i++) {
	int col = i % columns;
	int row = i / columns;
	int x = cx() + col * (cardW + GAP);
	int y = startY() + row * rowH;
	// Cards lying wholly outside the visible band are neither drawn nor registered.
	if (y + CARD_H < viewTop() || y > viewBottom()) {
		continue;
	}
	drawCard(g, mx, my, modules.get(i), x, y, cardW);
}
if (modules.isEmpty()) {
	g.method_25303(this.field_22793, favoritesOnly ? "No favorites yet. Click the heart on a module."
		: "No modules found.", cx(), startY(), DIM);
}
}

private void drawCard(class_332 g, int mx, int my, EvrorelClient.Module module, int x, int y, int w) {
boolean over = hover(mx, my, x, y, w, CARD_H);
g.method_25294(x, y, x + w, y + CARD_H, over ? CARD_HOVER : CARD);
border(g, x, y, w, CARD_H, over ? ACCENT : module.enabled() ? ACCENT_DARK : BORDER);

g.method_25303(this.field_22793, this.field_22793.method_27523(module.name(), w - 22), x + 6, y + 6,
	module.enabled() ? TEXT : DIM);
// favourite heart
g.method_25303(this.field_22793, module.favorite() ? "♥" : "♡", x + w - 13, y + 6, module.favorite() ? ACCENT : DIM);
// A 15x15 hit around the heart glyph in the card's top-right corner.
addHit(x + w - 17, y + 2, 15, 15, module::toggleFavorite, null);

// module icon
ModuleIcons.draw(g, module.name(), x + w / 2 - 24, y + 22, 48F, ACCENT, module.enabled());

// action buttons
int by = y + CARD_H - 21;
// The gear switches to this module's settings page through openSettings.
button(g, mx, my, x + 5, by, 16, 16, "⚙", BTN_OFF, TEXT, () -> openSettings(module));
button(g, mx, my, x + 25, by, w - 30, 16, module.enabled() ? "Enabled" : "Disabled",
	module.enabled() ? ACCENT : BTN_OFF, module.enabled() ? TEXT : DIM, module::toggle);

// Shows the description only while hovering the card body above the buttons, and only if
// descriptions are enabled.
if (over && EvrorelClient.showModuleDescriptions() && my < by) {
	tooltip = module.description();
	tooltipX = mx;
	tooltipY = my;
}
}

/**
 * Resets the picker, entry editing, key capture and field editing, so state from one module's page
 * does not carry into another's.
 */
private void openSettings(EvrorelClient.Module module) {
picker = null;
editingEntry = -1;
selected = module;
page = Page.SETTINGS;
scroll = 0;
capturingKey = false;
editingColor = null;
editingText = null;
}

// ------------------------------------------------------------- settings

/** Renders one setting row, returns its height. */
private int settingRow(class_332 g, int mx, int my, ModuleSetting setting, int x, int y, int w) {
// Each branch draws and registers its widget and returns the vertical space it used; a type not
// handled here returns 0 and takes no space.
switch (setting.type()) {
	case TOGGLE -> {
		g.method_25303(this.field_22793, setting.label(), x, y + 3, TEXT);
		int sw = 32;
		int sx = x + w - sw;
		boolean on = setting.toggleValue();
		g.method_25294(sx, y, sx + sw, y + 14, on ? ACCENT : BTN_OFF);
		border(g, sx, y, sw, 14, hover(mx, my, sx, y, sw, 14) ? ACCENT : BORDER);
		int knob = on ? sx + sw - 14 : sx + 2;
		g.method_25294(knob, y + 2, knob + 12, y + 12, 0xFFFFFFFF);
		// The whole row width is clickable, not just the switch.
		addHit(x, y, w, 14, () -> {
			setting.toggle();
			touch();
		}, null);
		return 22;
	}
	case SLIDER -> {
		boolean over = hover(mx, my, x, y, w, 16);
		g.method_25294(x, y, x + w, y + 16, BTN_OFF);
		// Normalised position; the 1e-9 floor avoids a zero divisor when minimum equals maximum.
		// For example, value 5 in 0..20 fills a quarter of w.
		double ratio = (setting.numberValue() - setting.minimum())
			/ Math.max(1e-9, setting.maximum() - setting.minimum());
		int fill = (int) Math.round(Math.max(0D, Math.min(1D, ratio)) * w);
		g.method_25294(x, y, x + fill, y + 16, ACCENT_DARK);
		// Accent head on the fill so the slider position reads at a glance.
		g.method_25294(Math.max(x, x + fill - 2), y, x + fill, y + 16, ACCENT);
		border(g, x, y, w, 16, over ? ACCENT : BORDER);
		centered(g, setting.label() + ": " + setting.displayValue(), x, y, w, 16, TEXT);
		// The drag maps pointer x linearly back into minimum..maximum and passes the unrounded
		// value to setNumberValue.
		addHit(x, y, w, 16, null, mouseX -> {
			double value = Math.max(0D, Math.min(1D, (mouseX - x) / w));
			setting.setNumberValue(setting.minimum()
				+ value * (setting.maximum() - setting.minimum()));
			touch();
		});
		return 22;
	}
		case MODE -> {
			button(g, mx, my, x, y, w, 16, setting.label() + ": " + setting.displayValue(), BTN_OFF, TEXT, () -> {
				// Each click advances one mode forward.
				setting.cycleMode(1);
				touch();
			});
	return 22;
	}
	case COLOR -> {
				g.method_25303(this.field_22793, setting.label(), x, y, TEXT);
				int fy = y + 12;
				boolean active = editingColor == setting;
				g.method_25294(x, fy, x + w, fy + 18, BTN_OFF);
				border(g, x, fy, w, 18, active || hover(mx, my, x, fy, w, 18) ? ACCENT : BORDER);
			g.method_25294(x + 3, fy + 3, x + 15, fy + 15, TEXT);
			// The swatch is drawn opaque inside a white frame, whatever the colour's alpha.
			g.method_25294(x + 4, fy + 4, x + 14, fy + 14, setting.colorValue() | 0xFF000000);
			String value = active ? "#" + colorBuffer + "_" : setting.displayValue();
					g.method_25303(this.field_22793, value, x + 20, fy + 5, TEXT);
					String hint = active ? "Enter to apply" : "click to edit";
					g.method_25303(this.field_22793, hint, x + w - this.field_22793.method_1727(hint) - 5,
						fy + 5, DIM);
					addHit(x, fy, w, 18, () -> {
						editingColor = setting;
						// The buffer starts as the full 8-digit ARGB hex; for example, 0xFF2F6BFF
						// becomes FF2F6BFF.
						colorBuffer = String.format(java.util.Locale.ROOT, "%08X", setting.colorValue());
						// Clicking a row whose picker is open closes the picker, but hex editing
						// still starts.
						if (picker == setting) {
							picker = null;
						} else {
							openPicker(setting);
						}
					}, null);
					// The picker sits 31 px below the row top, just under the field, and adds its
					// 96 px to the row height.
					return picker == setting ? 36 + drawPicker(g, setting, x, y + 31, w) : 36;
				}
				case TEXT -> {
					g.method_25303(this.field_22793, setting.label(), x, y, TEXT);
					int fy = y + 12;
					boolean active = editingText == setting;
					g.method_25294(x, fy, x + w, fy + 18, BTN_OFF);
					border(g, x, fy, w, 18, active || hover(mx, my, x, fy, w, 18) ? ACCENT : BORDER);
					String shown = active ? textBuffer + "_" : setting.textValue();
					g.method_25303(this.field_22793, this.field_22793.method_27523(shown, w - 70), x + 5, fy + 5,
						TEXT);
					String hint = active ? "Enter to apply" : "click to edit";
					g.method_25303(this.field_22793, hint, x + w - this.field_22793.method_1727(hint) - 5, fy + 5,
						DIM);
					addHit(x, fy, w, 18, () -> {
						editingText = setting;
						// The buffer is seeded with the current value and is written back only on
						// Enter.
						textBuffer = setting.textValue();
					}, null);
					return 36;
				}
	}
	return 0;
}

/** Opens the colour picker for a setting. */
private void openPicker(ModuleSetting setting) {
picker = setting;
// Opacity is taken separately from the top byte because HSV carries no alpha; >>> keeps it in
// 0..255.
hsv = ColorMath.toHsv(setting.colorValue());
pickerAlpha = setting.colorValue() >>> 24;
}

/** Position along a slider/strip as a 0..1 ratio (clamped). */
private static double ratio(double mouse, int x, int w) {
// For example, mouse 150 over a strip at x 100, width 200 gives 0.25.
return Math.max(0D, Math.min(1D, (mouse - x) / w));
}

/** Applies the current h/s/v + opacity to the picker's colour setting. */
private void applyPicker(ModuleSetting setting) {
// Hue is capped at 0.999 before conversion, so a drag to the hue strip's right end hands toArgb a
// value below 1.
setting.setColorValue(ColorMath.toArgb(Math.min(0.999F, hsv[0]), hsv[1], hsv[2], pickerAlpha));
// For the scratch entry setting, the colour is also copied into the Custom Text entry at
// colorEntry.
if (setting == entryColor) {
	storeEntryColor();
}
// Ends hex typing for the setting, so the typed buffer cannot be applied over the dragged colour
// later.
editingColor = null;
touch();
}

/** Renders the saturation box + hue and opacity strips, returns their height. */
private int drawPicker(class_332 g, ModuleSetting setting, int x, int y, int w) {
int boxH = 56;
// saturation (x) x value (y) box for the current hue
for (int i = 0; i < w; i++) {
	int top = ColorMath.toArgb(hsv[0], (float) i / Math.max(1, w - 1), 1F, 255);
	g.method_25296(x + i, y, x + i + 1, y + boxH, top, 0xFF000000);
}
// hue strip
for (int i = 0; i < w; i++) {
	g.method_25294(x + i, y + boxH + 4, x + i + 1, y + boxH + 11,
		ColorMath.toArgb((float) i / w, 1F, 1F, 255));
}
// opacity strip
for (int i = 0; i < w; i++) {
	// The opacity strip shows the current colour darkening from left to right; its cursor still
	// maps x to alpha.
	g.method_25294(x + i, y + boxH + 15, x + i + 1, y + boxH + 22,
		ColorMath.toArgb(hsv[0], hsv[1], hsv[2] * i / Math.max(1, w - 1), 255));
}

// cursors
int cursorX = x + Math.round(hsv[1] * (w - 3));
int cursorY = y + Math.round((1F - hsv[2]) * (boxH - 3));
border(g, cursorX, cursorY, 3, 3, TEXT);
int hueX = x + Math.round(hsv[0] * (w - 2));
g.method_25294(hueX, y + boxH + 3, hueX + 2, y + boxH + 12, TEXT);
int alphaX = x + Math.round(pickerAlpha / 255F * (w - 2));
g.method_25294(alphaX, y + boxH + 14, alphaX + 2, y + boxH + 23, TEXT);
// Percent from alpha: 128 / 2.55 = 50.2, shown as 50%.
g.method_25303(this.field_22793, "Opacity " + Math.round(pickerAlpha / 2.55F) + "%", x,
	y + boxH + 26, DIM);

// The box drag sets saturation from x and value from pointerY, because drag consumers get only x.
// Value is inverted so the top of the box is brightest.
addHit(x, y, w, boxH, null, mouseX -> {
	hsv[1] = (float) ratio(mouseX, x, w);
	hsv[2] = 1F - (float) ratio(pointerY, y, boxH);
	applyPicker(setting);
});
addHit(x, y + boxH + 4, w, 7, null, mouseX -> {
	hsv[0] = (float) ratio(mouseX, x, w);
	applyPicker(setting);
});
addHit(x, y + boxH + 15, w, 7, null, mouseX -> {
	// For example, halfway along gives 127.5, which rounds to 128.
	pickerAlpha = (int) Math.round(ratio(mouseX, x, w) * 255);
	applyPicker(setting);
});
	// 56 for the box, plus the strips, cursors and label: 96 in total, which callers add to their
	// row height.
	return boxH + 40;
	}

	/** Preview card shown on the module page. */
	private int previewBox(class_332 g, String title, int x, int y, int w, int h) {
		g.method_25294(x, y, x + w, y + h, 0xFF05070B);
		border(g, x, y, w, h, ACCENT_DARK);
		g.method_25303(this.field_22793, title, x + 5, y + 4, DIM);
		return h + 8;
	}

	/** Live preview: your chosen keys lit up as if you were in a fight. */
	private int keystrokesPreview(class_332 g, EvrorelClient.Module module, int x, int y, int w) {
		ModuleSetting keysSetting = module.setting("keys");
		// Bounding box, in layout units, of the keys the setting has chosen. With none chosen,
		// maxX stays 0 and the drawing below is skipped.
		double minX = 99D, minY = 99D, maxX = 0D, maxY = 0D;
		for (KeyboardLayout.Key key : KeyboardLayout.KEYS) {
			if (!keysSetting.hasKey(key.code())) {
				continue;
			}
			minX = Math.min(minX, key.x());
			minY = Math.min(minY, key.y());
			maxX = Math.max(maxX, key.x() + key.width());
			maxY = Math.max(maxY, key.y() + 1);
		}
		int boxH = 104;
		previewBox(g, "Your keys in a fight", x, y, w, boxH);
		if (maxX > 0) {
			// Unit size fits the keys into the box with 16 px of horizontal and 24 px of vertical
			// slack, capped at 16 px. For example, 10 units across a 200 px box give 18.4, capped
			// to 16.
			double unit = Math.min(16D, Math.min((w - 16) / (maxX - minX),
				(boxH - 24) / (maxY - minY)));
			// Centres the scaled key block horizontally.
			int left = x + (int) ((w - (maxX - minX) * unit) / 2);
			int active = module.setting("active_color").colorValue();
			// one demo key lights up at a time, cycling every 600 ms
			long cycle = System.currentTimeMillis() / 600L;
			// Demo sequence; W appears twice, so it is lit in two of every five steps.
			int[] lit = {GLFW.GLFW_KEY_W, GLFW.GLFW_KEY_A, GLFW.GLFW_KEY_W, GLFW.GLFW_KEY_D, GLFW.GLFW_KEY_SPACE};
			for (KeyboardLayout.Key key : KeyboardLayout.KEYS) {
				if (!keysSetting.hasKey(key.code())) {
					continue;
				}
				int kx = left + (int) ((key.x() - minX) * unit);
				int ky = y + 18 + (int) ((key.y() - minY) * unit);
				int kw = (int) (key.width() * unit) - 2;
				int kh = (int) unit - 2;
				// The index cycles through 0..4 every 600 ms; keys outside the sequence always use
				// the idle colour.
				int fill = key.code() == lit[(int) (cycle % lit.length)]
					? active : module.setting("idle_color").colorValue();
				g.method_25294(kx, ky, kx + kw, ky + kh, fill);
				border(g, kx, ky, kw, kh, BORDER);
				drawFitted(g, key.label(), kx, ky, kw, kh,
					module.setting("text_color").colorValue());
			}
		}
		return boxH + 8;
	}

	/** Preview of timer icons on the HUD and the little inventory card. */
	private int effectPreview(class_332 g, EvrorelClient.Module module, int x, int y, int w) {
		int boxH = 70;
		previewBox(g, "Effect icons and the inventory card", x, y, w, boxH);
		net.minecraft.class_1293 sample =
			new net.minecraft.class_1293(net.minecraft.class_1294.field_5924, 220, 2);
		EffectInfo.hudIcon(g, module, sample, x + w / 2 - 80, y + 28);
		if (module.settingEnabled("inventory_card")) {
			int cardX = x + w / 2 - 40;
			// The inventory card's name, time and bar width are fixed text and sizes rather than
			// values read from the sample effect.
			g.method_25294(cardX, y + 26, cardX + 120, y + 54, CARD);
			g.method_25303(this.field_22793, "Regeneration 3", cardX + 8, y + 31, TEXT);
			g.method_25303(this.field_22793, "0:11", cardX + 8, y + 41, DIM);
			g.method_25294(cardX + 2, y + 51, cardX + 60, y + 53,
				module.setting("bar_color").colorValue());
		}
		return boxH + 8;
	}

	// ---- custom text editor ----

	private List<TextEntries.Entry> entries() {
		// Parses the stored texts setting into a fresh mutable list on each call. Edits go through
		// storeEntries, so every callback re-reads the latest value instead of the list captured
		// at draw time.
		return new ArrayList<>(
			TextEntries.parse(selected.setting("texts").textValue()));
	}

	private void storeEntries(List<TextEntries.Entry> entries) {
		selected.setting("texts").setTextValue(TextEntries.write(entries));
		touch();
	}

	/**
	 * Copies entryColor into the entry at colorEntry; an index outside the list is ignored.
	 */
	private void storeEntryColor() {
		List<TextEntries.Entry> entries = entries();
		if (colorEntry < 0 || colorEntry >= entries.size()) {
			return;
		}
		TextEntries.Entry old = entries.get(colorEntry);
		entries.set(colorEntry, new TextEntries.Entry(old.on(),
			entryColor.colorValue(), old.text()));
		storeEntries(entries);
	}

	/** Commits the text currently being edited into its row. */
	private void commitEntry() {
		// Writes textBuffer into the edited entry, keeping its on flag and colour. Edit mode ends
		// even when the index is out of range.
		List<TextEntries.Entry> entries = entries();
		if (editingEntry >= 0 && editingEntry < entries.size()) {
			TextEntries.Entry old = entries.get(editingEntry);
			entries.set(editingEntry, new TextEntries.Entry(old.on(), old.color(), textBuffer));
			storeEntries(entries);
		}
		editingEntry = -1;
	}

	/** The whole multi-text editor: a preview plus a deletable row per text. */
	private int drawTextEditor(class_332 g, int mx, int my, int x, int y, int w) {
		List<TextEntries.Entry> entries = entries();

		// live preview
		int boxH = 30 + entries.size() * 10;
		previewBox(g, "Your texts (" + entries.size() + ")", x, y, w, boxH);
		int textY = y + 18;
		for (TextEntries.Entry entry : entries) {
			if (entry.on()) {
				g.method_25303(this.field_22793, entry.text(), x + 10, textY, entry.color());
			}
			textY += 10;
		}
		y += boxH + 8;

		// The Add button is hidden once there are 8 entries.
		if (entries.size() < 8) {
			button(g, mx, my, x, y, 110, 18, "+ Add Text", ACCENT_DARK, TEXT, () -> {
				List<TextEntries.Entry> next = entries();
				next.add(new TextEntries.Entry(true, 0xFFFFFFFF, "New text"));
				storeEntries(next);
				picker = null;
			});
			y += 26;
		}

		for (int i = 0; i < entries.size(); i++) {
			// Captured copy of i, since the lambdas below need an effectively final index.
			int index = i;
			TextEntries.Entry entry = entries.get(i);
			boolean editing = editingEntry == i;

			// the text line (click to edit)
			g.method_25294(x, y, x + w, y + 18, 0xFF000000);
			border(g, x, y, w, 18, editing ? ACCENT : BORDER);
			g.method_25303(this.field_22793,
				this.field_22793.method_27523(editing ? textBuffer + "_" : entry.text(), w - 10),
				x + 5, y + 5, TEXT);
			addHit(x, y, w, 18, () -> {
				editingEntry = index;
				// Re-reads the entry text at click time rather than using the text drawn this
				// frame.
				textBuffer = entries().get(index).text();
			}, null);
			y += 21;

			// row: colour swatch, on/off, delete
			button(g, mx, my, x, y, 60, 16, "Color", BTN_OFF, entry.color() | 0xFF000000, () -> {
				// The same entry's Color button toggles its picker closed. Otherwise the picker is
				// loaded with that entry's colour and opened for it.
				if (picker == entryColor && colorEntry == index) {
					picker = null;
				} else {
					colorEntry = index;
					entryColor.setColorValue(entries().get(index).color());
					openPicker(entryColor);
				}
			});
			button(g, mx, my, x + 64, y, 44, 16, entry.on() ? "ON" : "OFF",
				entry.on() ? ACCENT : BTN_OFF, TEXT, () -> {
					List<TextEntries.Entry> next = entries();
					TextEntries.Entry old = next.get(index);
					next.set(index, new TextEntries.Entry(!old.on(), old.color(), old.text()));
					storeEntries(next);
				});
			button(g, mx, my, x + 112, y, 54, 16, "Delete", BTN_OFF, TEXT, () -> {
				List<TextEntries.Entry> next = entries();
				// Removing an entry shifts later indices down; closing the picker keeps it from
				// editing whichever entry moves into that index.
				next.remove(index);
				storeEntries(next);
				picker = null;
			});
			y += 22;

			// The picker opens inline, directly below its entry's button row.
			if (picker == entryColor && colorEntry == i) {
				y += drawPicker(g, entryColor, x, y, w);
			}
		}
		// Returns the next free y, not a height as the other row helpers do.
		return y;
	}

	/**
	 * Returns 20, the vertical space the title and its underline use.
	 */
	private int heading(class_332 g, String title, int x, int y, int w) {
		g.method_25303(this.field_22793, title.toUpperCase(java.util.Locale.ROOT), x, y + 2, ACCENT);
		g.method_25294(x, y + 13, x + w, y + 14, ACCENT_DARK);
		return 20;
	}

	// ---- HUD scale ----

	/** Per-widget HUD size (only on HUD widgets). 0.5x .. 2.5x. */
	private int hudScaleRow(class_332 g, int mx, int my, EvrorelClient.Module module,
						 int x, int y, int w) {
		boolean over = hover(mx, my, x, y, w, 16);
		double min = 0.5D;
		double max = 2.5D;
		g.method_25294(x, y, x + w, y + 16, BTN_OFF);
		// Same drawing as the SLIDER setting row, over a fixed 0.5..2.5 range.
		double ratio = (module.hudScale() - min) / (max - min);
		int fill = (int) Math.round(Math.max(0D, Math.min(1D, ratio)) * w);
		g.method_25294(x, y, x + fill, y + 16, ACCENT_DARK);
		g.method_25294(Math.max(x, x + fill - 2), y, x + fill, y + 16, ACCENT);
		border(g, x, y, w, 16, over ? ACCENT : BORDER);
		centered(g, "HUD Scale: " + String.format(java.util.Locale.ROOT, "%.1f", module.hudScale()),
			x, y, w, 16, TEXT);
		addHit(x, y, w, 16, null, mouseX -> {
			double value = Math.max(0D, Math.min(1D, (mouseX - x) / w));
			// Rounded to one decimal: a pointer 40% along gives 0.5 + 0.8 = 1.3.
			module.loadHudScale(Math.round((min + value * (max - min)) * 10D) / 10D);
			touch();
		});
		return 22;
	}

	/** Shared top row: back button + title. */
private int backRow(class_332 g, int mx, int my, String backLabel, Runnable back, String title) {
	int x = cx();
	int y = startY();
button(g, mx, my, x, y, 64, 16, "< " + backLabel, BTN_OFF, TEXT, back);
g.method_25303(this.field_22793, title, x + 74, y + 4, TEXT);
// Returns the y just below the back row.
return y + 26;
}

private void drawModuleSettings(class_332 g, int mx, int my) {
// With no module selected, the page falls back to the module grid, and this frame's body stays
// empty.
if (selected == null) {
	page = Page.MODULES;
	return;
}
EvrorelClient.Module module = selected;

// Totem Tweaks has its own layout with a fixed preview above the settings.
if (totemPage()) {
	drawTotemSettings(g, mx, my);
	return;
}

int x = cx();
int w = cw();
int y = backRow(g, mx, my, "Back", () -> {
	page = Page.MODULES;
	scroll = 0;
	capturingKey = false;
	editingColor = null;
	editingText = null;
}, module.name());

// Enabled toggle
g.method_25303(this.field_22793, "Enabled", x, y + 3, TEXT);
int sw = 32;
int sx = x + w - sw;
g.method_25294(sx, y, sx + sw, y + 14, module.enabled() ? ACCENT : BTN_OFF);
border(g, sx, y, sw, 14, hover(mx, my, sx, y, sw, 14) ? ACCENT : BORDER);
int knob = module.enabled() ? sx + sw - 14 : sx + 2;
g.method_25294(knob, y + 2, knob + 12, y + 12, 0xFFFFFFFF);
// The whole row width toggles the module, not just the switch.
addHit(x, y, w, 14, module::toggle, null);
y += 24;

// Keybind capture
String bindLabel = module.name().equals("Zoom") ? "Hold key" : "Keybind";
g.method_25303(this.field_22793, bindLabel, x, y + 4, TEXT);
String bind = capturingKey ? "Press a key..." : keyName(module.keybind());
button(g, mx, my, x + w - 120, y, 120, 16, bind, capturingKey ? ACCENT_DARK : BTN_OFF, TEXT,
	() -> capturingKey = true);
y += 24;

button(g, mx, my, x, y, w, 18, "Reset Module Defaults", BTN_OFF, TEXT, () -> {
	module.resetDefaults();
	touch();
});
y += 28;

// Per-widget HUD size for HUD widgets.
if (module.isHudWidget()) {
	y += hudScaleRow(g, mx, my, module, x, y, w);
}

if (module.name().equals("Effect Info")) {
	y += effectPreview(g, module, x, y, w);
}

if (module.name().equals("Custom Text")) {
	// The editor replaces the single text field; the appearance options
	// below keep their own settings untouched.
	y = drawTextEditor(g, mx, my, x, y, w);
	y += heading(g, "Appearance", x, y, w);
	for (ModuleSetting setting : module.settings()) {
		// texts is handled by the editor above; text_color and label_color are left out of this
		// list.
		if (setting.id().equals("texts") || setting.id().equals("text_color")
			|| setting.id().equals("label_color")) {
			continue;
		}
		y += settingRow(g, mx, my, setting, x, y, w);
	}
} else if (module.name().equals("Keystrokes")) {
	// Saves pending changes before replacing this screen with the HUD editor.
	button(g, mx, my, x, y, w, 18, "Drag keys and mouse on screen", ACCENT_DARK, TEXT, () -> {
		saveIfDirty();
		net.minecraft.class_310.method_1551().method_1507(new HudEditorScreen());
	});
	y += 26;
	y += keystrokesPreview(g, module, x, y, w);
	y = drawKeystrokesEditor(g, mx, my, module, x, y, w);
} else if (module.settings().isEmpty()) {
	g.method_25303(this.field_22793, "This module has no extra settings.", x, y, DIM);
	y += 14;
} else {
	for (ModuleSetting setting : module.settings()) {
		// An Appearance heading goes before text_color, but only for modules that also have a
		// label_color setting.
		if (setting.id().equals("text_color") && module.setting("label_color") != null) {
			y += 4;
			y += heading(g, "Appearance", x, y, w);
		}
		y += settingRow(g, mx, my, setting, x, y, w);
	}
}
// Measured from the unscrolled start, plus 24 px of bottom padding.
contentHeight = y - startY() + 24;
}

private boolean totemPage() {
	return page == Page.SETTINGS && selected != null
		&& selected.name().equals("Totem Tweaks");
}

/** Preview height: scales with the window, clamped to 70..150. */
private int totemPreviewHeight() {
	// For example, ph 560 gives (560-30)/3 = 176, capped to 150; ph 200 gives 56, raised to 70.
	return Math.max(70, Math.min(150, (ph - HEADER_H) / 3));
}

/** The fixed header for Totem Tweaks: title, back, big preview, modes. */
private void drawTotemFixed(class_332 g, int mx, int my) {
	int x = cx();
	int w = cw();
	// viewTop already includes fixedTop, so subtracting it gives the top of the band. These hits
	// register before registeringContent is set, so they are never skipped as content.
	int y = viewTop() - fixedTop + 6; // fixed position inside the header band
	button(g, mx, my, x, y, 64, 16, "< Back", BTN_OFF, TEXT, () -> {
		page = Page.MODULES;
		scroll = 0;
		capturingKey = false;
		editingColor = null;
		editingText = null;
	});
	g.method_25303(this.field_22793, selected.name(), x + 74, y + 4, TEXT);
	y += 22;

	int previewH = totemPreviewHeight();
	g.method_25294(x, y, x + w, y + previewH, 0xFF05070B);
	TotemTweaks.drawPreview(g, x + 1, y + 1, w - 2, previewH - 2);
	border(g, x, y, w, previewH, ACCENT_DARK);
	y += previewH + 4;

	// Preview mode selector
	String[] labels = {"Auto", "Vanilla", "Tweak"};
	TotemTweaks.Mode[] modes = TotemTweaks.Mode.values();
	int bx = x;
	for (int i = 0; i < modes.length; i++) {
		TotemTweaks.Mode mode = modes[i];
		int bw = this.field_22793.method_1727(labels[i]) + 16;
		button(g, mx, my, bx, y, bw, 16, labels[i],
			TotemTweaks.previewMode == mode ? ACCENT : BTN_OFF,
			TotemTweaks.previewMode == mode ? TEXT : DIM,
			() -> TotemTweaks.previewMode = mode);
		bx += bw + 4;
	}
}

private int totemToggleAndSliders(class_332 g, int mx, int my, int x, int y, int w, String... ids) {
	for (String id : ids) {
		// Each id must name a setting of the selected module; returns the y after the last row.
		y += settingRow(g, mx, my, selected.setting(id), x, y, w);
	}
	return y;
}

/**
 * Scrolls under the fixed band. Repeats the Enabled, keybind and reset rows of drawModuleSettings,
 * but without a back row, because that lives in the band.
 */
private void drawTotemSettings(class_332 g, int mx, int my) {
	EvrorelClient.Module module = selected;
	int x = cx();
	int w = cw();
	int y = startY();

	// Enabled
	g.method_25303(this.field_22793, "Enabled", x, y + 3, TEXT);
	int sw = 32;
	int sx = x + w - sw;
	g.method_25294(sx, y, sx + sw, y + 14, module.enabled() ? ACCENT : BTN_OFF);
	border(g, sx, y, sw, 14, hover(mx, my, sx, y, sw, 14) ? ACCENT : BORDER);
	int knob = module.enabled() ? sx + sw - 14 : sx + 2;
	g.method_25294(knob, y + 2, knob + 12, y + 12, 0xFFFFFFFF);
	addHit(x, y, w, 14, module::toggle, null);
	y += 24;

	String bindLabel = module.name().equals("Zoom") ? "Hold key" : "Keybind";
	g.method_25303(this.field_22793, bindLabel, x, y + 4, TEXT);
	String bind = capturingKey ? "Press a key..." : keyName(module.keybind());
	button(g, mx, my, x + w - 120, y, 120, 16, bind, capturingKey ? ACCENT_DARK : BTN_OFF, TEXT,
		() -> capturingKey = true);
	y += 24;

	button(g, mx, my, x, y, w, 18, "Reset Module Defaults", BTN_OFF, TEXT, () -> {
		module.resetDefaults();
		touch();
	});
	y += 28;

	// Held totem + pop, in two sections of toggles + sliders.
	y += heading(g, "Held", x, y, w);
	y = totemToggleAndSliders(g, mx, my, x, y, w,
		"held_size", "held_height", "no_equip", "pulse");
	y += 4;
	y += heading(g, "Pop", x, y, w);
	y = totemToggleAndSliders(g, mx, my, x, y, w,
		"hide_pop_animation", "pop_tweaks", "pop_size", "pop_speed",
		"no_spin", "centred", "particles", "particle_size");
	y += 4;

	// Preview the whole effect in the world.
	button(g, mx, my, x, y, w, 18, "Preview in world", ACCENT_DARK, TEXT, () -> {
		saveIfDirty();
		TotemTweaks.previewInWorld();
	});
	y += 26;
	contentHeight = y - startY() + 24;
}

/** The whole Keystrokes editor: a keyboard, mouse picker and appearance. */
private int drawKeystrokesEditor(class_332 g, int mx, int my, EvrorelClient.Module module,
	int x, int y, int w) {
ModuleSetting keys = module.setting("keys");
g.method_25303(this.field_22793, "Keyboard Layout", x, y, TEXT);
y += 14;

// Clickable keys laid out like a real keyboard.
int fullW = (int) (w * 0.62);
// Pixels per layout unit, never below 8.
double unit = Math.max(8D, fullW / KeyboardLayout.WIDTH_UNITS);
int keysH = (int) Math.ceil(unit * KeyboardLayout.HEIGHT_UNITS);
for (KeyboardLayout.Key key : KeyboardLayout.KEYS) {
	int kx = x + (int) Math.round(key.x() * unit);
	int ky = y + (int) Math.round(key.y() * unit);
	int kw = (int) Math.round(key.width() * unit) - 2;
	int kh = (int) Math.round(unit) - 2;
	boolean on = keys.hasKey(key.code());
	boolean over = hover(mx, my, kx, ky, kw, kh);
	g.method_25294(kx, ky, kx + kw, ky + kh, on ? ACCENT : over ? CARD_HOVER : BTN_OFF);
	border(g, kx, ky, kw, kh, on ? ACCENT_DARK : over ? ACCENT : BORDER);
	drawFitted(g, key.label(), kx, ky, kw, kh, on ? TEXT : DIM);
	// Each key cap toggles that key's membership in the setting.
	addHit(kx, ky, kw, kh, () -> {
		keys.toggleKey(key.code());
		touch();
	}, null);
}
int mouseY = y + keysH + 14;

// Mouse display (part of the left column)
int mouseW = (int) (unit * 3.4);
int mouseH = (int) (unit * 4.4);
int outline = module.setting("outline_color").colorValue() | 0xFF000000;
// The Hidden style draws no mouse and zeroes its height, so the left column ends just below the
// keyboard.
if (!module.setting("mouse_style").displayValue().equals("Hidden")) {
	g.method_25294(x, mouseY, x + mouseW, mouseY + mouseH, outline);
	g.method_25294(x + 1, mouseY + 1, x + mouseW - 1, mouseY + mouseH - 1, 0xFF0A0D14);
	// The two buttons split the width with 2 px margins and roughly a 2 px gap, and take 45% of
	// the height.
	int btnW = (mouseW - 6) / 2;
	int btnH = (int) (mouseH * 0.45);
	g.method_25294(x + 2, mouseY + 2, x + 2 + btnW, mouseY + 2 + btnH, BTN_OFF);
	g.method_25294(x + mouseW - 2 - btnW, mouseY + 2, x + mouseW - 2, mouseY + 2 + btnH, BTN_OFF);
	drawFitted(g, "LMB", x + 2, mouseY + 2, btnW, btnH, TEXT);
	drawFitted(g, "RMB", x + mouseW - 2 - btnW, mouseY + 2, btnW, btnH, TEXT);
	g.method_25294(x + mouseW / 2 - 3, mouseY + 4, x + mouseW / 2 + 3, mouseY + 4 + btnH - 4, ACCENT);
} else {
	mouseH = 0;
}
int leftBottom = mouseY + mouseH;

// Controls and appearance on the right
int rx = x + fullW + 14;
int rw = w - fullW - 14;
int ry = y;
// Select All stores every layout key code.
button(g, mx, my, rx, ry, rw, 16, "Select All", BTN_OFF, TEXT, () -> {
	List<Integer> every = new ArrayList<>();
	for (KeyboardLayout.Key key : KeyboardLayout.KEYS) {
		every.add(key.code());
	}
	keys.setKeys(every);
	touch();
});
ry += 20;
button(g, mx, my, rx, ry, rw, 16, "Clear All", BTN_OFF, TEXT, () -> {
	keys.setKeys(List.of());
	touch();
});
ry += 20;
button(g, mx, my, rx, ry, rw, 16, "Reset Layout Defaults", BTN_OFF, TEXT, () -> {
	keys.resetToDefault();
	touch();
});
ry += 26;
// Appearance settings, drawn in the narrow right column.
for (String id : new String[]{"mouse_style", "text_color", "active_color", "idle_color",
	"outline_color", "opacity", "show_left_cps", "show_right_cps", "cps_scale"}) {
	ry += settingRow(g, mx, my, module.setting(id), rx, ry, rw);
}
// The taller of the two columns decides the next y.
return Math.max(leftBottom, ry) + 8;
}

/** Draws text scaled to fit a key cap. */
private void drawFitted(class_332 g, String text, int x, int y, int w, int h, int color) {
	int tw = this.field_22793.method_1727(text);
	// Scale shrinks to fit both width and height, within 0.35..1. For example, 30 px of text in a
	// 20 px wide, 10 px tall key gives 17/30 = 0.57, and the height limit (10-1)/9 = 1 does not
	// lower it.
	float scale = (float) Math.min(1D, Math.max(0.35D, (w - 3D) / Math.max(1, tw)));
	scale = Math.min(scale, Math.max(0.35F, (h - 1) / 9F));
	g.method_51448().pushMatrix();
	// Centres the scaled text using its scaled width and its height of 8 * scale.
	g.method_51448().translate(x + (w - tw * scale) / 2F, y + (h - 8F * scale) / 2F);
	g.method_51448().scale(scale, scale);
	g.method_25303(this.field_22793, text, 0, 0, color);
	g.method_51448().popMatrix();
}

private void drawClientRoot(class_332 g, int mx, int my) {
int x = cx();
int w = cw();
int y = startY();
y = navRow(g, mx, my, x, y, w, "Performance",
	"Smart FPS limit when the game is in the background, in menus, or idle.",
	() -> { page = Page.PERFORMANCE; scroll = 0; });
y = navRow(g, mx, my, x, y, w, "Interface",
	"HUD background, module descriptions and HUD positions.",
	() -> { page = Page.INTERFACE; scroll = 0; });
y = navRow(g, mx, my, x, y, w, "HUD Editor", "Drag and resize your HUD widgets on screen.",
	() -> net.minecraft.class_310.method_1551().method_1507(new HudEditorScreen()));

y += 6;
g.method_25303(this.field_22793, "Menu Scale", x, y, TEXT);
y += 14;
ModuleSetting scale = EvrorelClient.menuScaleSetting();
String[] choices = EvrorelClient.MENU_SCALES;
// Choices share the width equally, with 3 px gaps; for example, w 400 with 4 choices gives 100 px
// slots.
int span = w / choices.length;
for (int i = 0; i < choices.length; i++) {
	int index = i;
	String choice = choices[i];
	boolean on = scale.displayValue().equals(choice);
	button(g, mx, my, x + i * span, y, span - 3, 18, choice,
		on ? ACCENT : BTN_OFF, TEXT, () -> {
			// Stores the choice's index as text; menuScaleFactor later reads the label back
			// through displayValue.
			scale.loadValue(Integer.toString(index));
			touch();
		});
}
y += 26;
contentHeight = y - startY() + 20;
}

private int navRow(class_332 g, int mx, int my, int x, int y, int w,
					 String title, String description, Runnable open) {
boolean over = hover(mx, my, x, y, w, 34);
g.method_25294(x, y, x + w, y + 34, over ? CARD_HOVER : CARD);
border(g, x, y, w, 34, over ? ACCENT : BORDER);
g.method_25303(this.field_22793, title, x + 10, y + 6, TEXT);
g.method_25303(this.field_22793, this.field_22793.method_27523(description, w - 40), x + 10, y + 19, DIM);
g.method_25303(this.field_22793, ">", x + w - 14, y + 13, ACCENT);
addHit(x, y, w, 34, open, null);
// A 34 px row plus a 6 px gap.
return y + 34 + 6;
}

private void drawPerformance(class_332 g, int mx, int my) {
int x = cx();
int w = cw();
int y = backRow(g, mx, my, "Settings", () -> {
	page = Page.CLIENT;
	scroll = 0;
}, "Performance");
g.method_25303(this.field_22793, "FPS Limits", x, y, TEXT);
y += 12;
g.method_25303(this.field_22793, "Lower the FPS cap when you are not actively playing.", x, y, DIM);
y += 16;
// One row for each client setting, drawn with the same widgets as module settings.
for (ModuleSetting setting : EvrorelClient.clientSettings()) {
	y += settingRow(g, mx, my, setting, x, y, w);
}
contentHeight = y - startY() + 20;
}

private void drawInterface(class_332 g, int mx, int my) {
int x = cx();
int w = cw();
int y = backRow(g, mx, my, "Settings", () -> {
	page = Page.CLIENT;
	scroll = 0;
}, "Interface");
y = plainToggle(g, mx, my, x, y, w, "Clean HUD background (no panels behind widgets)",
	EvrorelClient.cleanHudBackground(), () -> EvrorelClient.setCleanHudBackground(
		!EvrorelClient.cleanHudBackground()));
y = plainToggle(g, mx, my, x, y, w, "Show module descriptions on hover",
	EvrorelClient.showModuleDescriptions(), () -> EvrorelClient.setShowModuleDescriptions(
		!EvrorelClient.showModuleDescriptions()));
y += 4;
// changing the accent restyles the whole menu live
y += settingRow(g, mx, my, EvrorelClient.accentSetting(), x, y, w);
button(g, mx, my, x, y, w, 18, "Reset all HUD positions", BTN_OFF, TEXT, EvrorelClient::resetHudPositions);
y += 26;
button(g, mx, my, x, y, w, 18, "Open HUD Editor", BTN_OFF, TEXT,
	() -> net.minecraft.class_310.method_1551().method_1507(new HudEditorScreen()));
y += 26;
contentHeight = y - startY() + 20;
}

private int plainToggle(class_332 g, int mx, int my, int x, int y, int w, String label, boolean on, Runnable click) {
g.method_25303(this.field_22793, label, x, y + 3, TEXT);
int sw = 32;
int sx = x + w - sw;
g.method_25294(sx, y, sx + sw, y + 14, on ? ACCENT : BTN_OFF);
border(g, sx, y, sw, 14, hover(mx, my, sx, y, sw, 14) ? ACCENT : BORDER);
int knob = on ? sx + sw - 14 : sx + 2;
g.method_25294(knob, y + 2, knob + 12, y + 12, 0xFFFFFFFF);
addHit(x, y, w, 14, click, null);
// A 22 px row plus 2 px of spacing.
return y + 22 + 2;
}

/** Presets that switch a group of modules at once. */
private void drawPresets(class_332 g, int mx, int my) {
int x = cx();
int w = cw();
int y = startY();
g.method_25303(this.field_22793, "Presets turn a group of modules on and the rest off. "
	+ "Private modules are not changed.", x, y, DIM);
y += 18;
for (String preset : EvrorelClient.PRESETS) {
	// Blurbs are keyed by preset name; any name not listed gets the default text.
	String blurb = switch (preset) {
	case "PvP" -> "Keystrokes, CPS, armor, totem counter, hitboxes, reach, sprint, FullBright.";
	case "Streaming" -> "FPS, Keystrokes, CPS and Alt Hider.";
	case "Minimal" -> "Only the FPS counter.";
	default -> "Back to the default module set.";
	};
	boolean over = hover(mx, my, x, y, w, 34);
	g.method_25294(x, y, x + w, y + 34, over ? CARD_HOVER : CARD);
	border(g, x, y, w, 34, over ? ACCENT : BORDER);
	g.method_25303(this.field_22793, preset, x + 10, y + 6, TEXT);
	g.method_25303(this.field_22793, this.field_22793.method_27523(blurb, w - 110), x + 10, y + 19, DIM);
	button(g, mx, my, x + w - 86, y + 9, 76, 16, "Apply", ACCENT_DARK, TEXT, () -> EvrorelClient.applyPreset(preset));
	y += 34 + 6;
}
contentHeight = y - startY() + 20;
}

/** Human-readable GLFW key name. */
static String keyName(int code) {
	// Zero or negative means unbound; setKeybind stores -1 when Backspace or Delete is pressed
	// during capture.
	if (code <= 0) {
		return "None";
	}
	// The layout's own label comes first, then function keys, then the raw code. For example,
	// GLFW_KEY_F1 + 4 gives F5.
	KeyboardLayout.Key key = KeyboardLayout.byCode(code);
	if (key != null) {
		return key.label();
	}
	if (code >= GLFW.GLFW_KEY_F1 && code <= GLFW.GLFW_KEY_F25) {
		return "F" + (code - GLFW.GLFW_KEY_F1 + 1);
	}
	return "KEY " + code;
}

// -------------------------------------------------------- input handling

@Override
public boolean method_25402(class_11909 click, boolean doubleClick) {
// Converted to menu space like the render pass, because hits are stored in that space.
double mx = click.comp_4798() / uiScale;
double my = click.comp_4799() / uiScale;
// Only left presses are routed to hits; other buttons go to the base screen.
if (click.method_74245() != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
	return super.method_25402(click, doubleClick);
}
// Stored first so drag consumers called below can read it.
pointerY = my;
// An open entry edit is committed and saved before the hit is resolved, so clicking anywhere keeps
// the typed text.
if (editingEntry >= 0) {
	commitEntry();
	saveIfDirty();
}
// Only the top (scissor-visible) widget answers, so hidden scrolled rows
// can't steal clicks from the header or sidebar.
for (int i = hits.size() - 1; i >= 0; i--) {
	Hit hit = hits.get(i);
	// Content hits outside the visible band are skipped, so a row scrolled under the header cannot
	// take its press.
	if (!inside(mx, my, hit.x(), hit.y(), hit.w(), hit.h())
		|| (hit.content() && (my < viewTop() || my >= viewBottom()))) {
		continue;
	}
	// Focus and edit modes are cleared before the action runs, so an action that starts editing (a
	// colour row, say) leaves that mode on.
	searchFocused = false;
	// any click elsewhere stops keybind capture and the text editors
	capturingKey = false;
	editingColor = null;
	editingText = null;
	if (hit.click() != null) {
		hit.click().run();
	}
	if (hit.drag() != null) {
		dragging = hit;
		// The drag consumer also receives the press position, so a slider jumps straight to the
		// click point.
		hit.drag().accept(mx);
	}
	// Clicks save at once; drags wait for release, so moving a slider does not save on every step.
	if (dirty && hit.drag() == null) {
		saveIfDirty();
	}
	return true;
}
// A press on no widget clears search focus, key capture and field editing.
searchFocused = false;
capturingKey = false;
editingColor = null;
editingText = null;
return super.method_25402(click, doubleClick);
}

@Override
public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
// Slider thumbs (and anything else draggable) follow the cursor.
if (dragging != null && dragging.drag() != null) {
	pointerY = click.comp_4799() / uiScale;
	dragging.drag().accept(click.comp_4798() / uiScale);
	return true;
}
return super.method_25403(click, offsetX, offsetY);
}

@Override
public boolean method_25406(class_11909 click) {
if (dragging != null) {
	// Clears the drag and saves whatever the drag changed.
	dragging = null;
	saveIfDirty();
}
return super.method_25406(click);
}

private void scrollTo(int value) {
// Upper limit is content height minus the visible height, never below 0.
int max = Math.max(0, contentHeight - (viewBottom() - viewTop()));
scroll = Math.max(0, Math.min(max, value));
}

@Override
public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
	// accumulate so small wheel steps add up instead of rounding away
	scrollRemainder += vertical * 32;
	// Each wheel unit is 32 px. For example, 0.3 gives 9.6: 9 px now and 0.6 kept for the next
	// event. The cast truncates towards zero, so downward steps carry remainders the same way.
	int whole = (int) scrollRemainder;
	scrollRemainder -= whole;
scrollTo(scroll - whole);
return true;
}

@Override
public boolean method_25404(class_11908 input) {
	int keyCode = input.comp_4795();
	// Arrow / page keys scroll the content.
	if (!capturingKey && editingText == null && editingColor == null && editingEntry < 0) {
		// A page is the view height minus 24 px of overlap, at least 24.
		int pageStep = Math.max(24, viewBottom() - viewTop() - 24);
		int delta = keyCode == GLFW.GLFW_KEY_UP ? -32
			: keyCode == GLFW.GLFW_KEY_DOWN ? 32
			: keyCode == GLFW.GLFW_KEY_PAGE_UP ? -pageStep
			: keyCode == GLFW.GLFW_KEY_PAGE_DOWN ? pageStep
			: 0;
		if (delta != 0) {
			scrollTo(scroll + delta);
			return true;
		}
	}
	// Escape cancels capture, Backspace or Delete clears the bind to -1, and any other key becomes
	// the bind.
	if (capturingKey && selected != null) {
		if (keyCode != GLFW.GLFW_KEY_ESCAPE) {
			selected.setKeybind(keyCode == GLFW.GLFW_KEY_BACKSPACE
				|| keyCode == GLFW.GLFW_KEY_DELETE ? -1 : keyCode);
		}
		capturingKey = false;
		return true;
	}
	if (editingEntry >= 0) {
		if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
			editingEntry = -1; // cancel, keep the old text
		} else if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
			// Enter commits the entry and saves; other keys are swallowed while an entry is
			// edited.
			commitEntry();
			saveIfDirty();
		} else if (keyCode == GLFW.GLFW_KEY_BACKSPACE && !textBuffer.isEmpty()) {
			textBuffer = textBuffer.substring(0, textBuffer.length() - 1);
		}
		return true;
	}
	if (editingText != null) {
		if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
			editingText = null;
		} else if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
			// The setting only changes here; Escape leaves it as it was.
			editingText.setTextValue(textBuffer);
			touch();
			editingText = null;
			saveIfDirty();
		} else if (keyCode == GLFW.GLFW_KEY_BACKSPACE && !textBuffer.isEmpty()) {
			textBuffer = textBuffer.substring(0, textBuffer.length() - 1);
		}
		return true;
	}
	if (editingColor != null) {
		if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
			editingColor = null;
			editingText = null;
		} else if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
			// setColorFromHex reports whether the buffer was accepted. On success, an open picker
			// is re-seeded from the new colour so its cursors match.
			if (editingColor.setColorFromHex(colorBuffer)) {
				touch();
				if (picker == editingColor) {
					openPicker(editingColor);
				}
			}
			editingColor = null;
			editingText = null;
			saveIfDirty();
		} else if (keyCode == GLFW.GLFW_KEY_BACKSPACE && !colorBuffer.isEmpty()) {
			colorBuffer = colorBuffer.substring(0, colorBuffer.length() - 1);
		}
		return true;
	}
	// Characters reach the search text through method_25400; only Backspace and Escape are handled
	// here.
	if (searchFocused) {
		if (keyCode == GLFW.GLFW_KEY_BACKSPACE && !search.isEmpty()) {
			search = search.substring(0, search.length() - 1);
			scroll = 0;
			return true;
		}
		if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
			searchFocused = false;
			return true;
		}
	}
	return super.method_25404(input);
}

@Override
public boolean method_25400(class_11905 input) {
// Typed characters go to whichever text field is active.
if (!input.method_74227()) {
	return false;
}
String typed = input.method_74226();
if (editingEntry >= 0) {
	// Entries are capped at 40 characters; input that would exceed the cap is dropped whole rather
	// than cut.
	if (textBuffer.length() + typed.length() <= 40) {
		textBuffer += typed;
	}
	return true;
}
if (editingText != null) {
	// The limit comes from the setting's maxLength.
	if (textBuffer.length() + typed.length() <= editingText.maxLength()) {
		textBuffer += typed;
	}
	return true;
}
if (editingColor != null) {
	for (char ch : typed.toCharArray()) {
		// Non-hex characters are skipped one by one, and the buffer stops at 8 digits.
		if (Character.digit(ch, 16) >= 0 && colorBuffer.length() < 8) {
			colorBuffer += Character.toUpperCase(ch);
		}
	}
	return true;
}
// Typing is accepted while the query is under 24 characters and sends the view back to the module
// grid at the top.
if (searchFocused && search.length() < 24) {
	search += typed;
	page = Page.MODULES;
	scroll = 0;
	return true;
}
return false;
}

	/** Saves the config as soon as a change happens instead of only on close. */
	private void saveIfDirty() {
		// Writes the config only when touch marked a change since the last save.
		if (dirty) {
			EvrorelClient.saveConfig();
			dirty = false;
		}
	}

@Override
public void method_25419() {
// An open entry edit is committed before the final save, so text typed without Enter is kept.
if (editingEntry >= 0) {
	commitEntry();
}
saveIfDirty();
super.method_25419();
}
}
