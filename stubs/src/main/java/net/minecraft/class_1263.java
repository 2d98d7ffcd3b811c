// Stand-in for Minecraft's Inventory (class_1263): numbered stacks.
package net.minecraft;

public interface class_1263 {
    class_1799 getStack(int index);

    void setStack(int index, class_1799 stack);
}
