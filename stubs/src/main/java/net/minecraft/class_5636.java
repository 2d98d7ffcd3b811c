// Stand-in for Minecraft's CameraSubmersionType (class_5636): what the camera is inside of.
package net.minecraft;

public enum class_5636 {
    field_27885, // LAVA
    field_27886, // WATER
    field_27887, // POWDER_SNOW
    field_27888  // NONE
}
