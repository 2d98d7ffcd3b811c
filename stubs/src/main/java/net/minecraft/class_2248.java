// Stand-in for Minecraft's Block (class_2248): a kind of block with a name and solidity.
package net.minecraft;

public class class_2248 {
    public final String id;
    private final String name;
    public final boolean solid;
    private final class_2680 defaultState;

    public class_2248(String id, String name, boolean solid) {
        this.id = id;
        this.name = name;
        this.solid = solid;
        this.defaultState = new class_2680(this, 0);
    }

    public class_5250 method_9518() {
        return class_2561.method_43470(name);
    }

    public class_2680 getDefaultState() {
        return defaultState;
    }

    /** randomDisplayTick: ambient particles and sounds of a block; none by default. */
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
    }

    @Override
    public String toString() {
        return id;
    }
}
