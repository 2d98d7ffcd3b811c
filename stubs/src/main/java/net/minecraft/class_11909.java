// Stand-in for Minecraft's Click (class_11909): a mouse button event at GUI coordinates.
package net.minecraft;

public record class_11909(double comp_4798, double comp_4799, class_11910 comp_4800) implements class_11907 {
    /** The button. */
    public int method_74245() {
        return comp_4800.comp_4801();
    }

    @Override
    public int method_74228() {
        return method_74245();
    }

    /** Whether Shift was held (GLFW modifier bit 1). */
    public boolean hasShift() {
        return (comp_4800.comp_4797() & 1) != 0;
    }
}
