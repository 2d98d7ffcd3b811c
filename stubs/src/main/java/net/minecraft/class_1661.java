// Stand-in for Minecraft's PlayerInventory (class_1661): 36 main slots (0-8 hotbar), armour 36-39 (feet to head),
// off hand 40, and the selected hotbar slot.
package net.minecraft;

import java.util.Arrays;

public class class_1661 implements class_1263 {
    public static final int MAIN_SIZE = 36, ARMOR_START = 36, OFF_HAND = 40;
    private final class_1799[] stacks = new class_1799[41];
    public final class_1657 player;
    /** The selected hotbar slot, 0-8 (the client sets it with keys 1-9). */
    public int selectedSlot;

    public class_1661(class_1657 player) {
        this.player = player;
        Arrays.fill(stacks, class_1799.field_8037);
    }

    @Override
    public int size() {
        return stacks.length;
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

    public class_1799 getMainHandStack() {
        return stacks[selectedSlot];
    }

    /** Inventory index of an equipment slot. */
    public int indexOf(class_1304 slot) {
        if (slot == class_1304.MAINHAND) return selectedSlot;
        if (slot == class_1304.OFFHAND) return OFF_HAND;
        return ARMOR_START + slot.armorIndex();
    }

    /** Puts the stack into matching stacks, then empty main slots (hotbar first); returns what did not fit. */
    public class_1799 insert(class_1799 stack) {
        for (int i = 0; i < MAIN_SIZE && !stack.method_7960(); i++) {
            class_1799 here = stacks[i];
            if (here.canCombine(stack)) {
                int moved = Math.min(stack.getCount(), here.getMaxCount() - here.getCount());
                here.setCount(here.getCount() + moved);
                stack.decrement(moved);
            }
        }
        for (int i = 0; i < MAIN_SIZE && !stack.method_7960(); i++) {
            if (stacks[i].method_7960()) {
                stacks[i] = stack.split(stack.getCount());
            }
        }
        return stack;
    }

    /** How many stacks of the item the whole inventory holds, counted in items. */
    public int count(class_1792 item) {
        int total = 0;
        for (class_1799 stack : stacks) if (stack.method_31574(item)) total += stack.getCount();
        return total;
    }
}
