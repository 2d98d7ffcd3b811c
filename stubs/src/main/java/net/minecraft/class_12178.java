// Stand-in for Minecraft's gizmo handle VisibilityConfigurable (class_12178).
package net.minecraft;

public interface class_12178 {
}
