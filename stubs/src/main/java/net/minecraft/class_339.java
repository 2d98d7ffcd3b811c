// Stand-in for Minecraft's ClickableWidget (class_339): a rectangle with a message that reacts to left clicks.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_6379 {
    protected int x, y, width, height;
    protected class_2561 message;
    public boolean active = true;
    public boolean visible = true;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** getMessage. */
    public class_2561 method_25369() {
        return message;
    }

    public void method_46421(int x) {
        this.x = x;
    }

    public void method_46419(int y) {
        this.y = y;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public int method_25368() {
        return width;
    }

    /** setWidth. */
    public void method_25358(int width) {
        this.width = width;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        // The game plays the button click sound before onClick; this stub plays no sound.
        if (!active || click.method_74245() != 0 || !method_25405(click.comp_4798(), click.comp_4799())) return false;
        onClick(click);
        return true;
    }

    protected abstract void onClick(class_11909 click);

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!visible) return;
        boolean hovered = active && method_25405(mouseX, mouseY);
        int border = hovered ? 0xFFFFFFFF : 0xFF000000;
        context.method_25294(x, y, x + width, y + height, border);
        context.method_25296(x + 1, y + 1, x + width - 1, y + height - 1,
                active ? (hovered ? 0xFF8A8A8A : 0xFF7A7A7A) : 0xFF3C3C3C, active ? (hovered ? 0xFF5A5A5A : 0xFF4A4A4A) : 0xFF2A2A2A);
        class_327 font = class_310.method_1551().field_1772;
        // A message too wide for the widget is cut to fit here, while the game scrolls it.
        String text = font.method_27523(message.getString(), width - 8);
        context.method_25303(font, text, x + (width - font.method_1727(text)) / 2, y + (height - 8) / 2,
                active ? 0xFFFFFFFF : 0xFFA0A0A0);
    }
}
