// Stand-in for Minecraft's HeldItemRenderer (class_759): first-person held items and their equip animation.
package net.minecraft;

import org.joml.Matrix4f;

public class class_759 {
    private final class_310 client;
    private float field_4043 = 1.0F; // main hand equip progress
    private float field_4053 = 1.0F; // main hand, previous tick
    private float field_4052 = 1.0F; // off hand
    private float field_4051 = 1.0F; // off hand, previous tick
    private class_1799 field_4047 = class_1799.field_8037; // main hand stack being shown
    private class_1799 field_4048 = class_1799.field_8037; // off hand stack being shown
    /** Final transform of each hand's item last frame (null when that hand drew nothing). */
    public Matrix4f mainHandTransform;
    public Matrix4f offHandTransform;

    public class_759(class_310 client) {
        this.client = client;
    }

    /** Each tick: a changed stack lowers its hand, swaps in at the bottom, then rises back to full. */
    public void method_3220() {
        field_4053 = field_4043;
        field_4051 = field_4052;
        class_746 player = client.field_1724;
        if (player == null) return;
        class_1799 main = player.method_6047();
        class_1799 off = player.method_6118(class_1304.field_6171);
        boolean mainSame = same(field_4047, main);
        boolean offSame = same(field_4048, off);
        if (mainSame) field_4047 = main;
        if (offSame) field_4048 = off;
        field_4043 += clamp((mainSame ? 1.0F : 0.0F) - field_4043);
        field_4052 += clamp((offSame ? 1.0F : 0.0F) - field_4052);
        if (field_4043 < 0.1F) field_4047 = main;
        if (field_4052 < 0.1F) field_4048 = off;
    }

    private static boolean same(class_1799 a, class_1799 b) {
        return a == b || a.method_7960() && b.method_7960();
    }

    private static float clamp(float step) {
        return Math.max(-0.4F, Math.min(0.4F, step));
    }

    /** Both hands for this frame; equip progress 0 means fully raised. */
    public void renderHands(float tickDelta, class_4587 matrices, class_11659 queue, class_746 player) {
        float pitch = player.method_36455();
        float main = 1.0F - (field_4053 + (field_4043 - field_4053) * tickDelta);
        float off = 1.0F - (field_4051 + (field_4052 - field_4051) * tickDelta);
        if (!field_4047.method_7960()) {
            method_3228(player, tickDelta, pitch, class_1268.field_5808, 0.0F, field_4047, main, matrices, queue, 0xF000F0);
        }
        if (!field_4048.method_7960()) {
            method_3228(player, tickDelta, pitch, class_1268.field_5810, 0.0F, field_4048, off, matrices, queue, 0xF000F0);
        }
    }

    private void method_3228(class_742 player, float tickProgress, float pitch, class_1268 hand, float swingProgress,
            class_1799 item, float equipProgress, class_4587 matrices, class_11659 queue, int light) {
        matrices.method_22903();
        float side = hand == class_1268.field_5808 ? 1.0F : -1.0F;
        // Equip offset: the item sits low-right (main hand) and drops by 0.6 while it equips.
        matrices.method_46416(side * 0.56F, -0.52F - 0.6F * equipProgress, -0.72F);
        method_3233(player, item, hand == class_1268.field_5808 ? class_811.field_4322 : class_811.field_4321, matrices, queue, light);
        matrices.method_22909();
    }

    /** Submits the item where the hand's transform has put it; the main hand is the right one. */
    public void method_3233(class_1309 entity, class_1799 stack, class_811 context, class_4587 matrices, class_11659 queue, int light) {
        class_1268 hand = context == class_811.field_4322 ? class_1268.field_5808 : class_1268.field_5810;
        if (hand == class_1268.field_5808) {
            mainHandTransform = new Matrix4f(matrices.peek());
        } else {
            offHandTransform = new Matrix4f(matrices.peek());
        }
        queue.submitItem(matrices, stack, hand);
    }

    /** Equip progress of a hand (1 = full). */
    public float equipProgress(class_1268 hand) {
        return hand == class_1268.field_5808 ? field_4043 : field_4052;
    }
}
