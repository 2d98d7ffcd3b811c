// Stand-in for Minecraft's RenderTickCounter (class_9779): hands out the tick progress of a frame.
package net.minecraft;

public interface class_9779 {
    /** Progress between the last tick and the next one, 0 to 1. */
    float method_60637(boolean ignoreFreeze);
}
