// Stand-in for Minecraft's CloudRenderMode (class_4063): off, fast, fancy (saved as false, fast, true).
package net.minecraft;

public enum class_4063 {
    field_18162("false"),
    field_18163("fast"),
    field_18164("true");

    public final String id;

    class_4063(String id) {
        this.id = id;
    }
}
