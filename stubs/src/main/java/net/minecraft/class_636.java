// Stand-in for Minecraft's ClientPlayerInteractionManager (class_636): sends slot clicks; the stand-in
// applies them to the player's open handler at once (client and server in one).
package net.minecraft;

public class class_636 {
    public void method_2906(int syncId, int slotId, int button, class_1713 type, class_1657 player) {
        class_1703 handler = player.field_7512;
        if (handler == null || handler.field_7763 != syncId) return;
        handler.onSlotClick(slotId, button, type, player);
    }
}
