// Stand-in for Minecraft's BlockHitResult (class_3965): a hit on a block.
package net.minecraft;

public class class_3965 extends class_239 {
    private final class_2338 blockPos;

    public class_3965(class_2338 blockPos) {
        this.blockPos = blockPos;
    }

    public class_2338 method_17777() {
        return blockPos;
    }

    @Override
    public String toString() {
        return "BlockHitResult[" + blockPos + "]";
    }
}
