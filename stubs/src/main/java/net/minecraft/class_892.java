// Stand-in for Minecraft's EndCrystalEntityRenderer (class_892): fills the crystal's render state.
package net.minecraft;

public class class_892 {
    public void method_62417(class_1511 crystal, class_10014 state, float tickDelta) {
        class_243 pos = crystal.method_30950(tickDelta);
        state.x = pos.field_1352;
        state.y = pos.field_1351;
        state.z = pos.field_1350;
        class_238 box = crystal.method_5829();
        state.width = (float) (box.field_1320 - box.field_1323);
        state.height = (float) (box.field_1325 - box.field_1322);
        state.field_53311 = crystal.showBottom();
        class_2338 target = crystal.beamTarget();
        state.field_53312 = target == null ? null : new class_243(target.method_10263() + 0.5 - pos.field_1352,
                target.method_10264() + 0.5 - pos.field_1351, target.method_10260() + 0.5 - pos.field_1350);
    }
}
