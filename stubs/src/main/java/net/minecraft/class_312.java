// Stand-in for Minecraft's Mouse (class_312): GLFW cursor, button and wheel events. With a screen open they go to
// the screen in GUI coordinates; without one, buttons drive the attack and use bindings and movement turns the player.
package net.minecraft;

public class class_312 {
    private static final double SENSITIVITY = 0.15;
    private final class_310 client;
    private double x;
    private double y;
    private boolean hasPosition;
    /** The button held down (for drags), or -1. */
    private int activeButton = -1;
    private int activeModifiers;
    private int lastClickButton = -1;
    private long lastClickTime;

    public class_312(class_310 client) {
        this.client = client;
    }

    /** getX (window pixels). */
    public double method_1603() {
        return x;
    }

    /** getY (window pixels). */
    public double method_1604() {
        return y;
    }

    private double guiX() {
        class_1041 window = client.method_22683();
        return x * window.method_4486() / window.method_4480();
    }

    private double guiY() {
        class_1041 window = client.method_22683();
        return y * window.method_4502() / window.method_4507();
    }

    /** Moves the cursor to a window position without turning the player (used when the cursor is freed or locked). */
    public void setPosition(double x, double y) {
        this.x = x;
        this.y = y;
        this.hasPosition = true;
    }

    /** GLFW cursor position callback. */
    public void onCursorPos(long window, double newX, double newY) {
        if (window != client.method_22683().method_4490()) return;
        double dx = hasPosition ? newX - x : 0, dy = hasPosition ? newY - y : 0;
        x = newX;
        y = newY;
        hasPosition = true;
        class_437 screen = client.field_1755;
        if (screen != null) {
            if (activeButton >= 0) {
                double scaleX = (double) client.method_22683().method_4486() / client.method_22683().method_4480();
                double scaleY = (double) client.method_22683().method_4502() / client.method_22683().method_4507();
                screen.method_25403(new class_11909(guiX(), guiY(), new class_11910(activeButton, activeModifiers)), dx * scaleX, dy * scaleY);
            }
        } else if (client.field_1724 != null && (dx != 0 || dy != 0)) {
            class_1297 player = client.field_1724;
            player.setYaw(player.method_36454() + (float) (dx * SENSITIVITY));
            player.setPitch(Math.max(-90f, Math.min(90f, player.method_36455() + (float) (dy * SENSITIVITY))));
        }
    }

    /** GLFW mouse button callback: builds the input and passes it on like the game. */
    public void onMouseButton(long window, int button, int action, int mods) {
        method_1601(window, new class_11910(button, mods), action);
    }

    /** onMouseButton: every button event goes through here (action 1 press, 0 release). */
    private void method_1601(long window, class_11910 input, int action) {
        if (window != client.method_22683().method_4490()) return;
        boolean press = action == 1;
        int button = input.comp_4801();
        class_437 screen = client.field_1755;
        if (screen != null) {
            class_11909 click = new class_11909(guiX(), guiY(), input);
            if (press) {
                long now = System.currentTimeMillis();
                boolean doubleClick = button == lastClickButton && now - lastClickTime < 250;
                lastClickButton = button;
                lastClickTime = now;
                activeButton = button;
                activeModifiers = input.comp_4797();
                screen.method_25402(click, doubleClick);
            } else {
                if (button == activeButton) activeButton = -1;
                screen.method_25406(click);
            }
            return;
        }
        if (!press && button == activeButton) activeButton = -1;
        if (client.field_1687 == null) return;
        for (class_304 binding : client.field_1690.allKeys) {
            if (binding.matchesMouse(button)) binding.setPressed(press);
        }
    }

    /** GLFW scroll callback: to the screen, or through the hotbar. */
    public void onScroll(long window, double horizontal, double vertical) {
        if (window != client.method_22683().method_4490()) return;
        class_437 screen = client.field_1755;
        if (screen != null) {
            screen.method_25401(guiX(), guiY(), horizontal, vertical);
        } else if (client.field_1724 != null && vertical != 0) {
            class_1661 inventory = client.field_1724.method_31548();
            inventory.setSelectedSlot(Math.floorMod(inventory.selectedSlot - (int) Math.signum(vertical), 9));
        }
    }

    /** Forgets the held button (when screens change). */
    public void releaseButtons() {
        activeButton = -1;
    }
}
