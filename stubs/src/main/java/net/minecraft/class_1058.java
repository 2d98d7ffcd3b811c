// Stand-in for Minecraft's Sprite (class_1058): a named texture region.
package net.minecraft;

public class class_1058 {
    public final String name;

    public class_1058(String name) {
        this.name = name;
    }
}
