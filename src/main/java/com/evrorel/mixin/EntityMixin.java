/*
 * Injects into the target class's status-byte method so that status 35 on a class_1657 instance is
 * forwarded to EvrorelClient.onTotemPop.
 */
package com.evrorel.mixin;

import com.evrorel.client.EvrorelClient;

import net.minecraft.class_1297;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1297.class)
public abstract class EntityMixin {
    /**
     * HEAD injection runs first without cancelling, so the original handling still runs
     * afterwards.
     */
    @Inject(method = "method_5711(B)V", at = @At("HEAD"))
    private void evrorel$countTotemActivation(byte status, CallbackInfo callbackInfo) {
        // Status 35 is sent when a totem of undying is used.
        if (status == 35 && (Object) this instanceof class_1657 player) {
            // Other entity types sending status 35 are ignored.
            EvrorelClient.onTotemPop(player);
        }
    }
}
