// Stand-in for Minecraft's FogRenderer (class_758): fog colour and distances for the frame.
package net.minecraft;

import java.nio.ByteBuffer;

import org.joml.Vector4f;

public class class_758 {
    /** The fog block the frame reads: colour (4 floats) then the six distances. */
    public final ByteBuffer buffer = ByteBuffer.allocate(40);
    /** Distances last written: environmental start, end, render-distance start, end, sky end, cloud end. */
    public final float[] distances = new float[6];
    public final Vector4f color = new Vector4f();

    /** Works the fog out from the render distance (in chunks) and what the camera is in. */
    public Vector4f method_3211(class_4184 camera, int viewDistance, class_9779 tickCounter, float skyDarkness,
            class_638 world) {
        float far = viewDistance * 16.0F;
        float renderStart = far - Math.max(4.0F, Math.min(64.0F, far / 10.0F));
        float envStart;
        float envEnd;
        switch (camera.method_19334()) {
            case field_27885 -> { // lava
                envStart = 0.25F;
                envEnd = 1.0F;
                color.set(0.6F, 0.1F, 0.0F, 1.0F);
            }
            case field_27886 -> { // water
                envStart = -8.0F;
                envEnd = 96.0F;
                color.set(0.05F, 0.2F, 0.6F, 1.0F);
            }
            case field_27887 -> { // powder snow
                envStart = 0.0F;
                envEnd = 2.0F;
                color.set(0.62F, 0.73F, 0.8F, 1.0F);
            }
            default -> {
                envStart = far * 0.75F;
                envEnd = far;
                color.set(0.62F * (1 - skyDarkness), 0.75F * (1 - skyDarkness), 1.0F * (1 - skyDarkness), 1.0F);
            }
        }
        method_71110(buffer, 0, color, envStart, envEnd, renderStart, far, far, far * 2.0F);
        return color;
    }

    private void method_71110(ByteBuffer buffer, int position, Vector4f fogColor, float environmentalStart,
            float environmentalEnd, float renderDistanceStart, float renderDistanceEnd, float skyEnd, float cloudEnd) {
        float[] values = {fogColor.x, fogColor.y, fogColor.z, fogColor.w, environmentalStart, environmentalEnd,
                renderDistanceStart, renderDistanceEnd, skyEnd, cloudEnd};
        for (int i = 0; i < values.length; i++) buffer.putFloat(position + i * 4, values[i]);
        System.arraycopy(values, 4, distances, 0, distances.length);
    }

    /** Where fog starts and ends for the frame: the nearer of the environmental and render-distance fog. */
    public float fogStart() {
        return Math.min(distances[0], distances[2]);
    }

    public float fogEnd() {
        return Math.min(distances[1], distances[3]);
    }
}
