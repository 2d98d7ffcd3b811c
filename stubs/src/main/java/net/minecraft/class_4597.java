// Stand-in for Minecraft's VertexConsumerProvider (class_4597): hands out the consumer that draws into the frame.
package net.minecraft;

public interface class_4597 {
    class_4588 buffer();
}
