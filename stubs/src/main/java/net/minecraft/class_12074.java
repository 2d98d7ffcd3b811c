// Stand-in for Minecraft's OutlineRenderState (class_12074): the block whose outline is drawn.
package net.minecraft;

public record class_12074(class_2338 comp_4932, class_238 comp_4935) {
}
