// Stand-in for Minecraft's InventoryScreen (class_490): the player's inventory over its screen handler.
package net.minecraft;

public class class_490 extends class_465<class_1703> {
    public class_490(class_1657 player) {
        super(player.field_7512, class_2561.method_43470("Crafting"));
    }

    @Override
    protected void drawBackground(class_332 context, int mouseX, int mouseY) {
        // Flat filled rectangles make up the panel here, where Minecraft's inventory screen draws
        // its background texture and the live player model.
        context.method_25294(0, 0, backgroundWidth, backgroundHeight, 0xFF000000);
        context.method_25294(1, 1, backgroundWidth - 1, backgroundHeight - 1, 0xFFC6C6C6);
        context.method_25294(26, 8, 77, 78, 0xFF000000);
        context.method_25294(27, 9, 76, 77, 0xFF8B8B8B);
        // The player in the preview box, as a placeholder figure.
        context.method_25294(45, 18, 57, 30, 0xFFB08060);
        context.method_25294(43, 30, 59, 52, 0xFF3A8FD0);
        context.method_25294(45, 52, 57, 72, 0xFF3040A0);
        for (class_1735 slot : handler.slots) {
            context.method_25294(slot.field_7873 - 1, slot.field_7872 - 1, slot.field_7873 + 17, slot.field_7872 + 17, 0xFF373737);
            context.method_25294(slot.field_7873, slot.field_7872, slot.field_7873 + 17, slot.field_7872 + 17, 0xFFFFFFFF);
            context.method_25294(slot.field_7873, slot.field_7872, slot.field_7873 + 16, slot.field_7872 + 16, 0xFF8B8B8B);
        }
        context.method_25294(135, 34, 149, 38, 0xFF8B8B8B);
        context.method_51433(field_22793, title.getString(), 97, 6, 0xFF404040, false);
    }
}
