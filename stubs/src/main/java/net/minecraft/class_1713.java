// Stand-in for Minecraft's SlotActionType (class_1713): the kinds of slot clicks.
package net.minecraft;

public enum class_1713 {
    field_7790,
    field_7794,
    field_7795;

    public static final class_1713 PICKUP = field_7790, QUICK_MOVE = field_7794, THROW = field_7795;
}
