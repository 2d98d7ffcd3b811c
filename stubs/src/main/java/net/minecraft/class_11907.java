// Stand-in for Minecraft's AbstractInput (class_11907): an input event with a key or button code.
package net.minecraft;

public interface class_11907 {
    /** getKeycode: the key (or button, or code point) of the event. */
    int method_74228();
}
