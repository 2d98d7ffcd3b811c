// Stand-in for Minecraft's KeyBinding (class_304): a named key or mouse button, whether it is held, and the
// presses not yet consumed.
package net.minecraft;

public class class_304 {
    public final String id;
    /** GLFW key code, or the mouse button when mouse is true. */
    public int code;
    public final boolean mouse;
    private boolean pressed;
    private int timesPressed;

    public class_304(String id, int code, boolean mouse) {
        this.id = id;
        this.code = code;
        this.mouse = mouse;
    }

    /** isPressed. */
    public boolean method_1434() {
        return pressed;
    }

    /** wasPressed: consumes one queued press. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** Holds or releases the binding; a press queues one wasPressed. */
    public void setPressed(boolean pressed) {
        if (pressed && !this.pressed) timesPressed++;
        this.pressed = pressed;
    }

    /** Releases the binding and drops its queued presses. */
    public void reset() {
        pressed = false;
        timesPressed = 0;
    }

    public boolean matchesKey(int key) {
        return !mouse && code == key;
    }

    public boolean matchesMouse(int button) {
        return mouse && code == button;
    }
}
