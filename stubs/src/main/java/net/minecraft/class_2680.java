// Stand-in for Minecraft's BlockState (class_2680): a block with its charges (respawn anchor) property.
package net.minecraft;

public final class class_2680 {
    private final class_2248 block;
    /** Respawn anchor charges, 0-4. */
    public final int charges;

    public class_2680(class_2248 block, int charges) {
        this.block = block;
        this.charges = charges;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean isAir() {
        return block == class_2246.AIR;
    }

    public boolean isSolid() {
        return block.solid;
    }

    @Override
    public String toString() {
        return block + (charges > 0 ? "[charges=" + charges + "]" : "");
    }
}
