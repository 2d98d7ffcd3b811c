// Stand-in for Minecraft's Slot (class_1735): a view of one inventory index at a screen position.
package net.minecraft;

import java.util.function.Predicate;

public class class_1735 {
    public final class_1263 field_7871;
    private final int index;
    public final int field_7873;
    public final int field_7872;
    /** Position of the slot in its handler's list (set when added). */
    public int field_7874;
    private final Predicate<class_1799> accepts;
    private final int maxCount;

    public class_1735(class_1263 inventory, int index, int x, int y) {
        this(inventory, index, x, y, stack -> true, 99);
    }

    public class_1735(class_1263 inventory, int index, int x, int y, Predicate<class_1799> accepts, int maxCount) {
        this.field_7871 = inventory;
        this.index = index;
        this.field_7873 = x;
        this.field_7872 = y;
        this.accepts = accepts;
        this.maxCount = maxCount;
    }

    public class_1799 method_7677() {
        return field_7871.getStack(index);
    }

    public boolean method_7681() {
        return !method_7677().method_7960();
    }

    public int method_34266() {
        return index;
    }

    public void setStack(class_1799 stack) {
        // Writes straight into the inventory; the game's Slot also marks its inventory dirty after
        // the write, which this stub has no notion of.
        field_7871.setStack(index, stack);
    }

    public boolean canInsert(class_1799 stack) {
        return accepts.test(stack);
    }

    public int getMaxCount(class_1799 stack) {
        return Math.min(maxCount, stack.getMaxCount());
    }

    @Override
    public String toString() {
        return "Slot#" + field_7874 + "(" + index + ")=" + method_7677();
    }
}
