// Stand-in for Minecraft's Keyboard (class_309): GLFW key and character events. With a screen open they go to the
// screen; without one they drive the game keys (Esc, E, F1, F2, F3+B, F5, 1-9) and the key bindings.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_309 {
    private final class_310 client;
    private boolean f3Held;

    public class_309(class_310 client) {
        this.client = client;
    }

    /** GLFW key callback (action 1 press, 0 release, 2 repeat). */
    public void onKey(long window, int key, int scancode, int action, int mods) {
        if (window != client.method_22683().method_4490()) return;
        boolean press = action != GLFW.GLFW_RELEASE;
        if (key == GLFW.GLFW_KEY_F3) {
            f3Held = press;
        }
        if (action == GLFW.GLFW_PRESS && key == GLFW.GLFW_KEY_F2) {
            client.takeScreenshot();
        }
        class_437 screen = client.field_1755;
        if (screen != null) {
            if (press) screen.method_25404(new class_11908(key, mods));
            // Releases always reach the bindings; presses only for modifier keys, so Shift still counts as Sneak.
            if (!press || isModifier(key)) setBindings(key, press);
            return;
        }
        setBindings(key, press);
        if (action != GLFW.GLFW_PRESS || client.field_1687 == null) return;
        if (f3Held && key != GLFW.GLFW_KEY_F3) {
            if (key == GLFW.GLFW_KEY_B) client.showHitboxes = !client.showHitboxes;
            return;
        }
        class_315 options = client.field_1690;
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            client.method_1507(new class_433());
        } else if (options.inventoryKey.matchesKey(key) && client.field_1724 != null) {
            client.method_1507(new class_490(client.field_1724));
        } else if (key == GLFW.GLFW_KEY_F1) {
            options.field_1842 = !options.field_1842;
        } else if (key == GLFW.GLFW_KEY_F5) {
            options.method_31043(options.method_31044().next());
        } else if (key >= GLFW.GLFW_KEY_1 && key <= GLFW.GLFW_KEY_9 && client.field_1724 != null) {
            client.field_1724.method_31548().setSelectedSlot(key - GLFW.GLFW_KEY_1);
        }
    }

    private static boolean isModifier(int key) {
        return key >= GLFW.GLFW_KEY_LEFT_SHIFT && key <= GLFW.GLFW_KEY_RIGHT_SUPER;
    }

    private void setBindings(int key, boolean pressed) {
        for (class_304 binding : client.field_1690.allKeys) {
            if (binding.matchesKey(key)) binding.setPressed(pressed);
        }
    }

    /** GLFW character callback: typed characters go to the open screen. */
    public void onChar(long window, int codepoint, int mods) {
        if (window != client.method_22683().method_4490()) return;
        class_437 screen = client.field_1755;
        if (screen != null) screen.method_25400(new class_11905(codepoint));
    }
}
