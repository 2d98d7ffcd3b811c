// Stand-in for Minecraft's SimpleParticleType (class_2400): a particle type without parameters.
package net.minecraft;

public class class_2400 implements class_2394 {
    private final String id;

    public class_2400(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
