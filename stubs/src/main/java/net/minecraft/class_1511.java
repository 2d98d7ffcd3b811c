// Stand-in for Minecraft's EndCrystalEntity (class_1511): a crystal with an optional base and beam target.
package net.minecraft;

public class class_1511 extends class_1297 {
    private class_2338 beamTarget;
    private boolean showBottom = true;

    public class_1511(class_1937 world) {
        super(world, "End Crystal", 2.0f, 2.0f, 1.7f);
    }

    /** Where the crystal's beam points, or null. */
    public class_2338 beamTarget() {
        return beamTarget;
    }

    public void setBeamTarget(class_2338 target) {
        beamTarget = target;
    }

    public boolean showBottom() {
        return showBottom;
    }
}
