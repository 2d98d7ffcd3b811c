// Stand-in for Minecraft's ScreenHandler (class_1703): the slots of an open inventory screen, the cursor stack
// and the slot-click rules (pick up, quick move, throw). forPlayer builds the player's inventory handler.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps both the general click rules and the player's slot layout, which the game splits between
 * ScreenHandler and its PlayerScreenHandler subclass; only pickup, quick-move and throw clicks
 * exist here, while the game also has swap, clone, pickup-all and drag clicks.
 */
public class class_1703 {
    public final int field_7763;
    public final List<class_1735> slots = new ArrayList<>();
    public class_1799 cursorStack = class_1799.field_8037;

    public class_1703(int syncId) {
        this.field_7763 = syncId;
    }

    public class_1735 addSlot(class_1735 slot) {
        slot.field_7874 = slots.size();
        slots.add(slot);
        return slot;
    }

    /**
     * The player's inventory screen handler (sync id 0), slot ids as in the game: 0 crafting result, 1-4
     * crafting grid, 5-8 armour (head to feet), 9-35 main inventory, 36-44 hotbar, 45 off hand; positions
     * relative to the 176x166 background.
     */
    public static class_1703 forPlayer(class_1661 inventory) {
        class_1703 handler = new class_1703(0);
        class_1263 crafting = new class_1263() {
            private final class_1799[] stacks = {class_1799.field_8037, class_1799.field_8037, class_1799.field_8037,
                    class_1799.field_8037, class_1799.field_8037};

            public class_1799 getStack(int index) {
                return stacks[index];
            }

            public void setStack(int index, class_1799 stack) {
                stacks[index] = stack.method_7960() ? class_1799.field_8037 : stack;
            }
        };
        // The crafting grid here is a plain array of five stacks, and nothing ever computes an
        // output into slot 0; the game's player screen handler crafts a result from the grid.
        handler.addSlot(new class_1735(crafting, 0, 154, 28, stack -> false, 64));
        for (int i = 0; i < 4; i++) handler.addSlot(new class_1735(crafting, 1 + i, 98 + (i % 2) * 18, 18 + (i / 2) * 18));
        class_1304[] armor = {class_1304.HEAD, class_1304.CHEST, class_1304.LEGS, class_1304.FEET};
        for (int i = 0; i < 4; i++) {
            class_1304 slot = armor[i];
            handler.addSlot(new class_1735(inventory, inventory.indexOf(slot), 8, 8 + i * 18,
                    stack -> stack.getItem().equipSlot == slot, 1));
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) handler.addSlot(new class_1735(inventory, 9 + row * 9 + col, 8 + col * 18, 84 + row * 18));
        }
        for (int col = 0; col < 9; col++) handler.addSlot(new class_1735(inventory, col, 8 + col * 18, 142));
        handler.addSlot(new class_1735(inventory, class_1661.OFF_HAND, 77, 62));
        return handler;
    }

    /** A click on a slot (slotId -999 = outside the window), as the game's slot-click rules do it. */
    public void onSlotClick(int slotId, int button, class_1713 type, class_1657 player) {
        if (slotId == -999) {
            if (type == class_1713.PICKUP && !cursorStack.method_7960()) {
                player.dropItem(button == 0 ? cursorStack.split(cursorStack.getCount()) : cursorStack.split(1));
                if (cursorStack.method_7960()) cursorStack = class_1799.field_8037;
            }
            return;
        }
        if (slotId < 0 || slotId >= slots.size()) return;
        class_1735 slot = slots.get(slotId);
        if (type == class_1713.QUICK_MOVE) {
            quickMove(slotId);
        } else if (type == class_1713.THROW) {
            if (cursorStack.method_7960() && slot.method_7681()) {
                class_1799 stack = slot.method_7677();
                player.dropItem(stack.split(button == 1 ? stack.getCount() : 1));
                slot.setStack(stack);
            }
        } else {
            pickUp(slot, button);
        }
        if (cursorStack.method_7960()) cursorStack = class_1799.field_8037;
    }

    private void pickUp(class_1735 slot, int button) {
        class_1799 here = slot.method_7677();
        if (cursorStack.method_7960()) {
            if (here.method_7960()) return;
            cursorStack = here.split(button == 0 ? here.getCount() : (here.getCount() + 1) / 2);
            slot.setStack(here);
        } else if (slot.canInsert(cursorStack)) {
            if (here.method_7960() || here.canCombine(cursorStack)) {
                int room = slot.getMaxCount(cursorStack) - here.getCount();
                int moved = Math.min(button == 0 ? cursorStack.getCount() : 1, room);
                if (moved <= 0) return;
                if (here.method_7960()) {
                    slot.setStack(cursorStack.split(moved));
                } else {
                    here.setCount(here.getCount() + moved);
                    cursorStack.decrement(moved);
                }
            } else if (cursorStack.getCount() <= slot.getMaxCount(cursorStack)) {
                slot.setStack(cursorStack);
                cursorStack = here;
            }
        }
    }

    /** Shift-click: armour to its slot, shields to the off hand, main inventory to hotbar and back. */
    private void quickMove(int slotId) {
        class_1735 slot = slots.get(slotId);
        class_1799 stack = slot.method_7677();
        if (stack.method_7960() || slots.size() < 46) return;
        class_1304 equip = stack.getItem().equipSlot;
        if (slotId >= 9 && slotId <= 44 && equip != null && equip.isArmor() && !slots.get(8 - equip.armorIndex()).method_7681()) {
            insert(stack, 8 - equip.armorIndex(), 9 - equip.armorIndex());
        } else if (slotId >= 9 && slotId <= 44 && equip == class_1304.OFFHAND && !slots.get(45).method_7681()) {
            insert(stack, 45, 46);
        } else if (slotId >= 9 && slotId < 36) {
            insert(stack, 36, 45);
        } else if (slotId >= 36 && slotId < 45) {
            insert(stack, 9, 36);
        } else {
            insert(stack, 9, 45);
        }
        slot.setStack(stack);
    }

    /** Moves the stack into slots [start, end): first onto matching stacks, then into empty slots. */
    private void insert(class_1799 stack, int start, int end) {
        for (int i = start; i < end && !stack.method_7960(); i++) {
            class_1735 target = slots.get(i);
            class_1799 here = target.method_7677();
            if (here.canCombine(stack) && target.canInsert(stack)) {
                int moved = Math.min(stack.getCount(), target.getMaxCount(stack) - here.getCount());
                if (moved > 0) {
                    here.setCount(here.getCount() + moved);
                    stack.decrement(moved);
                }
            }
        }
        for (int i = start; i < end && !stack.method_7960(); i++) {
            class_1735 target = slots.get(i);
            if (!target.method_7681() && target.canInsert(stack)) {
                target.setStack(stack.split(target.getMaxCount(stack)));
            }
        }
    }
}
