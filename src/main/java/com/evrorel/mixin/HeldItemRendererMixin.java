package com.evrorel.mixin;

import com.evrorel.client.EvrorelClient;
import com.evrorel.client.TotemTweaks;

import net.minecraft.class_11659;
import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_742;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_759.class)
public abstract class HeldItemRendererMixin {
	@Shadow private float field_4043;
	@Shadow private float field_4053;
	@Shadow private float field_4052;
	@Shadow private float field_4051;
	@Shadow private class_1799 field_4047;
	@Shadow private class_1799 field_4048;

	/**
	 * Raises a held totem by the Totem Tweaks settings, or lowers a shield by Shield Tweaks, for
	 * this one item only.
	 */
	@Inject(method = "method_3228(Lnet/minecraft/class_742;FFLnet/minecraft/class_1268;FLnet/minecraft/class_1799;FLnet/minecraft/class_4587;Lnet/minecraft/class_11659;I)V", at = @At("HEAD"))
	private void evrorel$heldItemStart(class_742 player, float tickProgress, float pitch, class_1268 hand, float swingProgress,
			class_1799 item, float equipProgress, class_4587 matrices, class_11659 queue, int light, CallbackInfo callbackInfo) {
		if (!evrorel$adjustsItem(player, item)) return;
		// Popped again in evrorel$heldItemEnd
		matrices.method_22903();
		if (TotemTweaks.heldActive(item)) {
			// heldHeight() is already halved, e.g. a setting of 0.4 raises the totem by 0.2.
			matrices.method_46416(0, TotemTweaks.heldHeight(), 0);
		} else {
			// A positive offset moves the shield down, e.g. 0.2 translates it by -0.2.
			matrices.method_46416(0, -EvrorelClient.shieldOffset(player, item), 0);
		}
	}

	/**
	 * Scales a held totem where the game hands the placed item to the item renderer, after the
	 * equip offset, so it grows in place. Inside the push made in evrorel$heldItemStart.
	 */
	@Inject(method = "method_3228(Lnet/minecraft/class_742;FFLnet/minecraft/class_1268;FLnet/minecraft/class_1799;FLnet/minecraft/class_4587;Lnet/minecraft/class_11659;I)V",
			at = @At(value = "INVOKE", target = "Lnet/minecraft/class_759;method_3233(Lnet/minecraft/class_1309;Lnet/minecraft/class_1799;Lnet/minecraft/class_811;Lnet/minecraft/class_4587;Lnet/minecraft/class_11659;I)V", shift = At.Shift.BEFORE))
	private void evrorel$heldItemScale(class_742 player, float tickProgress, float pitch, class_1268 hand, float swingProgress,
			class_1799 item, float equipProgress, class_4587 matrices, class_11659 queue, int light, CallbackInfo callbackInfo) {
		if (!TotemTweaks.heldActive(item)) return;
		float scale = TotemTweaks.heldScale();
		matrices.method_22905(scale, scale, scale);
	}

	@Inject(method = "method_3228(Lnet/minecraft/class_742;FFLnet/minecraft/class_1268;FLnet/minecraft/class_1799;FLnet/minecraft/class_4587;Lnet/minecraft/class_11659;I)V", at = @At("RETURN"))
	private void evrorel$heldItemEnd(class_742 player, float tickProgress, float pitch, class_1268 hand, float swingProgress,
			class_1799 item, float equipProgress, class_4587 matrices, class_11659 queue, int light, CallbackInfo callbackInfo) {
		// The start hook uses the same check, so each push gets exactly one pop.
		if (evrorel$adjustsItem(player, item)) {
			matrices.method_22909();
		}
	}

	/**
	 * Runs after vanilla has updated the equip progress for this tick. A totem the module accepts
	 * is shown at once with its hand fully raised, so no equip animation plays.
	 */
	@Inject(method = "method_3220()V", at = @At("TAIL"))
	private void evrorel$noTotemEquip(CallbackInfo callbackInfo) {
		class_310 client = class_310.method_1551();
		if (client.field_1724 == null || !TotemTweaks.heldNoEquip()) return;
		class_1799 mainHand = client.field_1724.method_6047();
		if (TotemTweaks.heldActive(mainHand)) {
			field_4047 = mainHand;
			field_4043 = 1.0F;
			field_4053 = 1.0F;
		}
		class_1799 offHand = client.field_1724.method_6118(class_1304.field_6171);
		if (TotemTweaks.heldActive(offHand)) {
			field_4048 = offHand;
			field_4052 = 1.0F;
			field_4051 = 1.0F;
		}
	}

	/** True when this item gets a transform of its own: a held totem or a shield to lower. */
	@Unique
	private static boolean evrorel$adjustsItem(class_742 player, class_1799 item) {
		return TotemTweaks.heldActive(item) || EvrorelClient.shieldOffset(player, item) != 0.0F;
	}
}
