package com.evrorel.mixin;

import com.evrorel.client.EvrorelClient;

import net.minecraft.class_11910;
import net.minecraft.class_310;
import net.minecraft.class_312;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_312.class)
public abstract class MouseMixin {
	@Inject(method = "method_1601", at = @At("HEAD"))
	private void evrorel$recordCps(long window, class_11910 input, int action, CallbackInfo callbackInfo) {
		class_310 client = class_310.method_1551();
		// Only presses count, and only in a world with no screen open, so menu clicks
		// do not add to CPS.
		if (action == GLFW.GLFW_PRESS && client.field_1755 == null && client.field_1724 != null) {
			EvrorelClient.recordMousePress(input.comp_4801());
		}
	}
}
