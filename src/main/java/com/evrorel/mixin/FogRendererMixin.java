package com.evrorel.mixin;

import com.evrorel.client.EvrorelClient;

import net.minecraft.class_758;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_758.class)
public abstract class FogRendererMixin {
    /**
     * The four hooks scale the fog distances at the head of the same method. ordinal counts the
     * float arguments only: 0 environmental start, 1 environmental end, 2 render-distance start,
     * 3 render-distance end. Sky and cloud ends are left as they are.
     */
    @ModifyVariable(method = "method_71110(Ljava/nio/ByteBuffer;ILorg/joml/Vector4f;FFFFFF)V", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private float evrorel$environmentalStart(float distance) {
        return distance * EvrorelClient.fogScale();
    }

    @ModifyVariable(method = "method_71110(Ljava/nio/ByteBuffer;ILorg/joml/Vector4f;FFFFFF)V", at = @At("HEAD"), argsOnly = true, ordinal = 1)
    private float evrorel$environmentalEnd(float distance) {
        return distance * EvrorelClient.fogScale();
    }

    @ModifyVariable(method = "method_71110(Ljava/nio/ByteBuffer;ILorg/joml/Vector4f;FFFFFF)V", at = @At("HEAD"), argsOnly = true, ordinal = 2)
    private float evrorel$renderDistanceStart(float distance) {
        return distance * EvrorelClient.fogScale();
    }

    @ModifyVariable(method = "method_71110(Ljava/nio/ByteBuffer;ILorg/joml/Vector4f;FFFFFF)V", at = @At("HEAD"), argsOnly = true, ordinal = 3)
    private float evrorel$renderDistanceEnd(float distance) {
        return distance * EvrorelClient.fogScale();
    }
}
