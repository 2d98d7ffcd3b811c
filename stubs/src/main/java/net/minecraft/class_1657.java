// Stand-in for Minecraft's PlayerEntity (class_1657): a living entity with an inventory (equipment lives in
// it: main hand = selected hotbar slot) and its inventory screen handler.
package net.minecraft;

public abstract class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661();
    public class_1703 field_7512 = class_1703.forPlayer(inventory);

    protected class_1657(class_1937 world, String name) {
        super(world, name, 0.6f, 1.8f, 1.62f);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return inventory.getStack(inventory.indexOf(slot));
    }

    @Override
    public void setEquippedStack(class_1304 slot, class_1799 stack) {
        inventory.setStack(inventory.indexOf(slot), stack);
    }

    @Override
    public class_238 method_5829() {
        double h = width / 2.0;
        return new class_238(x - h, y, z - h, x + h, y + (sneaking ? 1.5 : height), z + h);
    }

    /** Throws a stack out of the inventory into the world. */
    public void dropItem(class_1799 stack) {
        if (!stack.method_7960()) world.droppedItems.add(stack);
    }
}
