// Stand-in for Minecraft's ParticlesMode (class_4066): all, decreased, minimal (saved as 0, 1, 2).
package net.minecraft;

public enum class_4066 {
    field_18197,
    field_18198,
    field_18199;
}
