// Stand-in for Minecraft's ParticleEffect (class_2394): a kind of particle to spawn.
package net.minecraft;

public interface class_2394 {
}
