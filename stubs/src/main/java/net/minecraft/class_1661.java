// Stand-in for Minecraft's PlayerInventory (class_1661): 36 main slots (0-8 hotbar), armour 36-39 (feet to head),
// off hand 40, and the selected hotbar slot.
package net.minecraft;

import java.util.Arrays;

public class class_1661 implements class_1263 {
    public static final int ARMOR_START = 36, OFF_HAND = 40;
    private final class_1799[] stacks = new class_1799[41];
    /** The selected hotbar slot, 0-8 (the client sets it with keys 1-9). */
    public int selectedSlot;

    public class_1661() {
        Arrays.fill(stacks, class_1799.field_8037);
    }

    @Override
    public class_1799 getStack(int index) {
        return stacks[index];
    }

    @Override
    public void setStack(int index, class_1799 stack) {
        stacks[index] = stack == null || stack.method_7960() ? class_1799.field_8037 : stack;
    }

    public void setSelectedSlot(int slot) {
        if (slot >= 0 && slot < 9) selectedSlot = slot;
    }

    /** Inventory index of an equipment slot. */
    public int indexOf(class_1304 slot) {
        if (slot == class_1304.MAINHAND) return selectedSlot;
        if (slot == class_1304.OFFHAND) return OFF_HAND;
        return ARMOR_START + slot.armorIndex();
    }
}
