// Stand-in for Minecraft's StatusEffect (class_1291): an effect type with an id and a name.
package net.minecraft;

public class class_1291 {
    public final String id;
    private final String name;

    public class_1291(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public class_2561 method_5560() {
        return class_2561.method_43470(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
