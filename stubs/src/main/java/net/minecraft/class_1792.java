// Stand-in for Minecraft's Item (class_1792): a kind of item with a name, a placeholder colour and limits.
package net.minecraft;

public class class_1792 implements class_1935 {
    public final String id;
    private final String name;
    public final int color;
    private final int maxCount;
    private final int maxDamage;
    /** The armour or hand slot the item equips to, or null. */
    public final class_1304 equipSlot;
    private final boolean glint;

    public class_1792(String id, String name, int color, int maxCount, int maxDamage, class_1304 equipSlot, boolean glint) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.maxCount = maxCount;
        this.maxDamage = maxDamage;
        this.equipSlot = equipSlot;
        this.glint = glint;
    }

    @Override
    public class_1792 asItem() {
        return this;
    }

    public String name() {
        return name;
    }

    public int maxCount() {
        return maxCount;
    }

    public int maxDamage() {
        return maxDamage;
    }

    public boolean hasGlint() {
        return glint;
    }

    @Override
    public String toString() {
        return id;
    }
}
