// Stand-in for Minecraft's SoundCategory (class_3419): the volume sliders (master and players are named).
package net.minecraft;

public enum class_3419 {
    field_15250("master"),
    field_15248("players");

    public final String id;

    class_3419(String id) {
        this.id = id;
    }
}
