// Stand-in for Minecraft's TotemParticle (class_734): green and yellow sparks of a totem pop.
package net.minecraft;

public class class_734 extends class_703 {
    public class_734(double x, double y, double z, double vx, double vy, double vz, class_5819 random) {
        super(class_2398.field_11220, x, y, z, vx, vy, vz, 60 + random.nextInt(12));
        this.gravity = 1.25f;
        this.color = random.nextInt(4) == 0 ? 0xBFE63F : 0x38C72E;
        if (random.nextInt(3) == 0) this.color = 0xE8D73A;
    }
}
