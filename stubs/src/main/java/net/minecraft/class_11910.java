// Stand-in for Minecraft's MouseInput (class_11910): a mouse button with its modifier bits.
package net.minecraft;

public record class_11910(int comp_4801, int comp_4797) implements class_11907 {
    @Override
    public int method_74228() {
        return comp_4801;
    }
}
