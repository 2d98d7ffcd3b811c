// Stand-in for Minecraft's HitResult (class_239): what the crosshair points at, with the hit position.
package net.minecraft;

public abstract class class_239 {
    public final class_243 pos;

    protected class_239(class_243 pos) {
        this.pos = pos;
    }

    public class_243 getPos() {
        return pos;
    }
}
