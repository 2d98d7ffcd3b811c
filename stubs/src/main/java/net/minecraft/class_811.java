// Stand-in for Minecraft's ItemDisplayContext (class_811): only the first-person hands.
package net.minecraft;

public enum class_811 {
    field_4321, // FIRST_PERSON_LEFT_HAND
    field_4322  // FIRST_PERSON_RIGHT_HAND
}
