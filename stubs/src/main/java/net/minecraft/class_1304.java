// Stand-in for Minecraft's EquipmentSlot (class_1304): hands and armour slots.
package net.minecraft;

public enum class_1304 {
    field_6173,
    field_6171,
    field_6166,
    field_6172,
    field_6174,
    field_6169;

    public static final class_1304 MAINHAND = field_6173, OFFHAND = field_6171,
            FEET = field_6166, LEGS = field_6172, CHEST = field_6174, HEAD = field_6169;

    public boolean isArmor() {
        return ordinal() >= 2;
    }

    /** Index of an armour slot in the player inventory's armour part (feet 0 .. head 3). */
    public int armorIndex() {
        return ordinal() - 2;
    }
}
