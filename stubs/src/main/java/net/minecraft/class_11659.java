// Stand-in for Minecraft's OrderedRenderCommandQueue (class_11659): collects what a frame submits.
package net.minecraft;

public interface class_11659 {
    /** An item drawn with the transform at the top of the stack. */
    void submitItem(class_4587 matrices, class_1799 stack, class_1268 hand);
}
