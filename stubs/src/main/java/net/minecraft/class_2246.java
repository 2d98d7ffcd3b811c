// Stand-in for Minecraft's Blocks (class_2246): the blocks of the stand-in world.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 AIR = new class_2248("air", "Air", false);
    public static final class_2248 STONE = new class_2248("stone", "Stone", true);
    public static final class_2248 RESPAWN_ANCHOR = new class_4969();

    private class_2246() {
    }
}
