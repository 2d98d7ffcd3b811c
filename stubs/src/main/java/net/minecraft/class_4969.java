// Stand-in for Minecraft's RespawnAnchorBlock (class_4969): a charged anchor gives off portal particles.
package net.minecraft;

public class class_4969 extends class_2248 {
    public class_4969() {
        super("respawn_anchor", "Respawn Anchor", true);
    }

    public static class_2680 charged(int charges) {
        return new class_2680(class_2246.RESPAWN_ANCHOR, charges);
    }

    /** randomDisplayTick: one reverse-portal particle rising from the top while charged. */
    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        if (state.charges <= 0) return;
        double px = pos.x + 0.5 + (random.nextDouble() - 0.5);
        double pz = pos.z + 0.5 + (random.nextDouble() - 0.5);
        world.addParticle(class_2398.REVERSE_PORTAL, px, pos.y + 1.0, pz, 0.0, random.nextFloat() * 0.04, 0.0);
    }
}
