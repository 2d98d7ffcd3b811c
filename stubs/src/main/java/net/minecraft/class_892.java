// Stand-in for Minecraft's EndCrystalEntityRenderer (class_892): fills the crystal's render state.
package net.minecraft;

public class class_892 {
    public void method_62417(class_1511 crystal, class_10014 state, float tickDelta) {
        class_243 pos = state.extract(crystal, tickDelta);
        state.field_53311 = crystal.showBottom();
        class_2338 target = crystal.beamTarget();
        state.field_53312 = target == null ? null : new class_243(target.method_10263() + 0.5 - pos.field_1352,
                target.method_10264() + 0.5 - pos.field_1351, target.method_10260() + 0.5 - pos.field_1350);
    }
}
