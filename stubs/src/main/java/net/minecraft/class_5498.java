// Stand-in for Minecraft's Perspective (class_5498): first person, third person behind, third person in front.
package net.minecraft;

public enum class_5498 {
    field_26664(true),
    field_26665(false),
    field_26666(false);

    private final boolean firstPerson;

    class_5498(boolean firstPerson) {
        this.firstPerson = firstPerson;
    }

    /** isFirstPerson. */
    public boolean method_31034() {
        return firstPerson;
    }

    /** The next perspective, as F5 cycles them. */
    public class_5498 next() {
        return values()[(ordinal() + 1) % values().length];
    }
}
