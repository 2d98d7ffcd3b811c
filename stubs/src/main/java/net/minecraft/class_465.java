// Stand-in for Minecraft's HandledScreen (class_465): a screen over a screen handler's slots; slot clicks go
// through the interaction manager (class_636.method_2906).
package net.minecraft;

public abstract class class_465<T extends class_1703> extends class_437 {
    protected final T handler;
    protected int backgroundWidth = 176;
    protected int backgroundHeight = 166;
    /** Top-left corner of the background, GUI units. */
    protected int x;
    protected int y;

    protected class_465(T handler, class_2561 title) {
        super(title);
        this.handler = handler;
    }

    @Override
    protected void init() {
        x = (field_22789 - backgroundWidth) / 2;
        y = (field_22790 - backgroundHeight) / 2;
    }

    /** Draws the panel behind the slots (background-relative coordinates). */
    protected abstract void drawBackground(class_332 context, int mouseX, int mouseY);

    /** render: background, widgets, slots (drawn relative to the background), hovered highlight, cursor stack. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_51448().pushMatrix();
        context.method_51448().translate(x, y);
        drawBackground(context, mouseX - x, mouseY - y);
        context.method_51448().popMatrix();
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_51448().pushMatrix();
        context.method_51448().translate(x, y);
        class_1735 hovered = method_64240(mouseX, mouseY);
        for (class_1735 slot : handler.slots) {
            method_2385(context, slot, mouseX, mouseY);
            if (slot == hovered) {
                context.method_25294(slot.field_7873, slot.field_7872, slot.field_7873 + 16, slot.field_7872 + 16, 0x80FFFFFF);
            }
        }
        context.method_51448().popMatrix();
        class_1799 cursor = handler.cursorStack;
        if (!cursor.method_7960()) {
            context.method_51427(cursor, mouseX - 8, mouseY - 8);
            context.drawItemOverlay(field_22793, cursor, mouseX - 8, mouseY - 8);
        }
    }

    /** drawSlot: the slot's item with its count and damage bar. */
    protected void method_2385(class_332 context, class_1735 slot, int mouseX, int mouseY) {
        class_1799 stack = slot.method_7677();
        if (stack.method_7960()) return;
        context.method_51427(stack, slot.field_7873, slot.field_7872);
        context.drawItemOverlay(field_22793, stack, slot.field_7873, slot.field_7872);
    }

    /** getSlotAt: the slot under a GUI point, or null. */
    private class_1735 method_64240(double mouseX, double mouseY) {
        for (class_1735 slot : handler.slots) {
            double sx = x + slot.field_7873, sy = y + slot.field_7872;
            if (mouseX >= sx - 1 && mouseX < sx + 17 && mouseY >= sy - 1 && mouseY < sy + 17) return slot;
        }
        return null;
    }

    /** keyPressed: Escape and E close; Q throws the hovered stack (Ctrl: the whole stack); 1-9 swap with the hotbar. */
    @Override
    public boolean method_25404(class_11908 input) {
        if (super.method_25404(input)) return true;
        int key = input.comp_4795();
        if (client.field_1690.inventoryKey.matchesKey(key)) {
            method_25419();
            return true;
        }
        class_1735 slot = hoveredSlot();
        class_1657 player = client.field_1724;
        if (slot == null || player == null || client.field_1761 == null) return false;
        if (key == 81 && slot.method_7681()) {
            boolean control = (input.comp_4797() & 2) != 0;
            client.field_1761.method_2906(handler.field_7763, slot.field_7874, control ? 1 : 0, class_1713.field_7795, player);
            return true;
        }
        return false;
    }

    private class_1735 hoveredSlot() {
        class_1041 window = client.method_22683();
        return method_64240(client.field_1729.method_1603() * window.method_4486() / window.method_4480(),
                client.field_1729.method_1604() * window.method_4502() / window.method_4507());
    }

    /** mouseClicked: left picks up or places, right splits, Shift+left quick-moves, outside drops the cursor stack. */
    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        if (super.method_25402(click, doubleClick)) return true;
        int button = click.method_74245();
        class_1657 player = client.field_1724;
        if (button > 1 || player == null || client.field_1761 == null) return false;
        class_1735 slot = method_64240(click.comp_4798(), click.comp_4799());
        boolean outside = click.comp_4798() < x || click.comp_4799() < y
                || click.comp_4798() >= x + backgroundWidth || click.comp_4799() >= y + backgroundHeight;
        if (slot != null) {
            boolean quick = button == 0 && click.hasShift();
            client.field_1761.method_2906(handler.field_7763, slot.field_7874, button, quick ? class_1713.field_7794 : class_1713.field_7790, player);
        } else if (outside) {
            client.field_1761.method_2906(handler.field_7763, -999, button, class_1713.field_7790, player);
        }
        return true;
    }

    /** mouseScrolled. */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
