// Stand-in for Minecraft's Items (class_1802): the items of the stand-in world.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 AIR = item("air", "Air", 0, 64, 0, null, false);
    public static final class_1792 field_8288 = item("totem_of_undying", "Totem of Undying", 0xF2C94C, 1, 0, null, false);
    public static final class_1792 field_8255 = item("shield", "Shield", 0x8B5A2B, 1, 336, class_1304.OFFHAND, false);
    public static final class_1792 field_8466 = item("ender_chest", "Ender Chest", 0x1E4D4D, 64, 0, null, false);
    public static final class_1792 field_8367 = item("enchanted_golden_apple", "Enchanted Golden Apple", 0xF5D442, 64, 0, null, true);
    public static final class_1792 field_8477 = item("diamond", "Diamond", 0x5CE1E6, 64, 0, null, false);
    public static final class_1792 field_8547 = item("trident", "Trident", 0x4FA3A0, 1, 250, null, false);
    public static final class_1792 field_22020 = item("netherite_ingot", "Netherite Ingot", 0x4A3F3F, 64, 0, null, false);
    public static final class_1792 field_22027 = item("netherite_helmet", "Netherite Helmet", 0x3D3535, 1, 407, class_1304.HEAD, false);
    public static final class_1792 field_22028 = item("netherite_chestplate", "Netherite Chestplate", 0x3D3535, 1, 592, class_1304.CHEST, false);
    public static final class_1792 field_22029 = item("netherite_leggings", "Netherite Leggings", 0x3D3535, 1, 555, class_1304.LEGS, false);
    public static final class_1792 field_22030 = item("netherite_boots", "Netherite Boots", 0x3D3535, 1, 481, class_1304.FEET, false);
    public static final class_1792 DIAMOND_HELMET = item("diamond_helmet", "Diamond Helmet", 0x4AD9D9, 1, 363, class_1304.HEAD, false);
    public static final class_1792 DIAMOND_CHESTPLATE = item("diamond_chestplate", "Diamond Chestplate", 0x4AD9D9, 1, 528, class_1304.CHEST, false);
    public static final class_1792 DIAMOND_LEGGINGS = item("diamond_leggings", "Diamond Leggings", 0x4AD9D9, 1, 495, class_1304.LEGS, false);
    public static final class_1792 DIAMOND_BOOTS = item("diamond_boots", "Diamond Boots", 0x4AD9D9, 1, 429, class_1304.FEET, false);
    public static final class_1792 DIAMOND_SWORD = item("diamond_sword", "Diamond Sword", 0x33C6C6, 1, 1561, null, false);

    private class_1802() {
    }

    /**
     * Builds each item without registering it, unlike the game's Items, which adds every item to
     * the item registry under its id.
     */
    private static class_1792 item(String id, String name, int color, int maxCount, int maxDamage, class_1304 slot, boolean glint) {
        return new class_1792(id, name, color, maxCount, maxDamage, slot, glint);
    }
}
