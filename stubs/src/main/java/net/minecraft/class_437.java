// Stand-in for Minecraft's Screen (class_437): a full-window GUI with child widgets; gets input in GUI coordinates.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_4069, class_4068 {
    protected final class_2561 title;
    protected class_310 client;
    /** width and height in GUI units. */
    protected int field_22789;
    protected int field_22790;
    /** textRenderer. */
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 dragged;

    protected class_437(class_2561 title) {
        this.title = title;
        this.client = class_310.method_1551();
        this.field_22793 = client == null ? null : client.field_1772;
    }

    /** init(width, height): sizes the screen, drops the old widgets and builds them again. */
    public void method_25423(int width, int height) {
        this.client = class_310.method_1551();
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        drawables.clear();
        dragged = null;
        init();
    }

    /** Builds the widgets; subclasses override it. */
    protected void init() {
    }

    /** addDrawableChild. */
    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T element) {
        children.add(element);
        drawables.add(element);
        return element;
    }

    /** children. */
    @Override
    public List<? extends class_364> method_25396() {
        return children;
    }

    /** Darkens the world behind the screen, or paints the menu backdrop without one. */
    public void renderBackground(class_332 context) {
        if (client.field_1687 != null) {
            context.method_25296(0, 0, field_22789, field_22790, 0xA0101010, 0xB0101010);
        } else {
            context.method_25296(0, 0, field_22789, field_22790, 0xFF2B2B3A, 0xFF14141C);
        }
    }

    /** render: draws the widgets. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 drawable : new ArrayList<>(drawables)) drawable.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        for (class_364 child : new ArrayList<>(children)) {
            if (child.method_25402(click, doubleClick)) {
                dragged = child;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25406(class_11909 click) {
        class_364 target = dragged;
        dragged = null;
        return target != null && target.method_25406(click);
    }

    @Override
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        return dragged != null && dragged.method_25403(click, offsetX, offsetY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        for (class_364 child : new ArrayList<>(children)) {
            if (child.method_25405(mouseX, mouseY) && child.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)) return true;
        }
        return false;
    }

    /** keyPressed: Escape closes the screen when it allows it. */
    @Override
    public boolean method_25404(class_11908 input) {
        if (input.comp_4795() == 256 && shouldCloseOnEsc()) {
            method_25419();
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25400(class_11905 input) {
        return false;
    }

    public boolean shouldCloseOnEsc() {
        return true;
    }

    /** close. */
    public void method_25419() {
        client.method_1507(null);
    }

    /** shouldPause. */
    public boolean method_25421() {
        return true;
    }

    /** Draws a centred line of text with a shadow. */
    protected void drawCentered(class_332 context, String text, int centerX, int y, int color) {
        context.method_25303(field_22793, text, centerX - field_22793.method_1727(text) / 2, y, color);
    }
}
