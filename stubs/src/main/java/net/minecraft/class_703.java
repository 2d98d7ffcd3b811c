// Stand-in for Minecraft's Particle (class_703): a moving point with an age, a lifetime, a colour and a scale.
package net.minecraft;

public abstract class class_703 {
    public final class_2394 type;
    public double x, y, z;
    public double velocityX, velocityY, velocityZ;
    public int age, maxAge;
    public float scale = 1.0f;
    /** Colour as 0xRRGGBB. */
    public int color = 0xFFFFFF;
    public float gravity;
    private boolean dead;

    protected class_703(class_2394 type, double x, double y, double z, double vx, double vy, double vz, int maxAge) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.z = z;
        this.velocityX = vx;
        this.velocityY = vy;
        this.velocityZ = vz;
        this.maxAge = maxAge;
    }

    /** Scales the particle's size by the factor. */
    public class_703 method_3087(float factor) {
        scale *= factor;
        return this;
    }

    public void tick() {
        if (age++ >= maxAge) {
            dead = true;
            return;
        }
        velocityY -= 0.04 * gravity;
        x += velocityX;
        y += velocityY;
        z += velocityZ;
        velocityX *= 0.98;
        velocityY *= 0.98;
        velocityZ *= 0.98;
    }

    public boolean isAlive() {
        return !dead;
    }
}
