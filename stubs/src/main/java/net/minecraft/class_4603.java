// Stand-in for Minecraft's InGameOverlayRenderer (class_4603): the first-person fire overlay.
package net.minecraft;

public class class_4603 {
    /** Vertical offset of the fire overlay the last time it was drawn; null when it was not drawn this frame. */
    public static Float fireOffsetY;

    /** Moves the overlay down into place and keeps where it ended up. */
    public static void method_23070(class_4587 matrices, class_4597 provider, class_1058 sprite) {
        matrices.method_22903();
        matrices.method_46416(0.0F, -0.3F, 0.0F);
        fireOffsetY = matrices.peek().m31();
        matrices.method_22909();
    }
}
