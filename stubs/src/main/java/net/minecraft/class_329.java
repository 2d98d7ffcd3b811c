// Stand-in for Minecraft's InGameHud (class_329): the vanilla HUD parts, each through its own method.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import org.joml.Matrix3x2fStack;

public class class_329 {
    /** How long the join title and subtitle stay up. */
    public static final long TITLE_MILLIS = 5000;

    private final class_310 client;
    private class_2561 title;
    private class_2561 field_2039;
    private long titleUntil;

    // What each part drew last frame.
    public boolean crosshairDrawn;
    public final List<class_2960> effectIcons = new ArrayList<>();
    public final List<String> sidebar = new ArrayList<>();
    /** Title and subtitle drawn, null when not drawn. */
    public String titleDrawn;
    public String subtitleDrawn;
    public String chatLine;
    public int chatTextColor;
    public int chatBackgroundColor;
    /** Scale of the floating item, 0 when none was drawn. */
    public float floatingItemScale;

    public class_329(class_310 client) {
        this.client = client;
    }

    /** Sets the title pair and shows it for TITLE_MILLIS. */
    public void setTitle(class_2561 title, class_2561 subtitle) {
        this.title = title;
        this.field_2039 = subtitle;
        titleUntil = System.currentTimeMillis() + TITLE_MILLIS;
    }

    public static class_2960 method_71644(class_6880<class_1291> effect) {
        return class_2960.method_60655("minecraft", "mob_effect/" + effect.comp_349().id);
    }

    public void method_1753(class_332 context, class_9779 tickCounter) {
        crosshairDrawn = false;
        effectIcons.clear();
        sidebar.clear();
        titleDrawn = null;
        subtitleDrawn = null;
        chatLine = null;
        floatingItemScale = 0;
        if (client.field_1690.field_1842) return;
        method_1736(context, tickCounter);
        method_1765(context, tickCounter);
        method_55803(context, tickCounter);
        renderTitle(context);
        renderChat(context);
        renderFloatingItem(context, tickCounter);
    }

    /** A small cross in the middle, in first person only. */
    private void method_1736(class_332 context, class_9779 tickCounter) {
        if (!client.field_1690.method_31044().method_31034()) return;
        int x = context.method_51421() / 2;
        int y = context.method_51443() / 2;
        context.method_25294(x - 4, y, x + 5, y + 1, 0xFFFFFFFF);
        context.method_25294(x, y - 4, x + 1, y + 5, 0xFFFFFFFF);
        crosshairDrawn = true;
    }

    /** One icon per shown effect in the top right corner, right to left. */
    private void method_1765(class_332 context, class_9779 tickCounter) {
        int x = context.method_51421();
        for (class_1293 effect : client.field_1724.method_6026()) {
            if (!effect.method_5592()) continue;
            x -= 25;
            class_2960 icon = method_71644(effect.method_5579());
            RenderPipeline pipeline = class_10799.field_56883;
            context.method_52706(pipeline, class_2960.method_60655("minecraft", "hud/effect_background"), x, 1, 24, 24);
            context.method_52706(pipeline, icon, x + 3, 4, 18, 18);
            effectIcons.add(icon);
        }
    }

    /** The world's sidebar objective on the right, title above its lines. */
    private void method_55803(class_332 context, class_9779 tickCounter) {
        class_638 world = client.field_1687;
        if (world.sidebarTitle == null) return;
        class_327 font = client.field_1772;
        int width = font.method_1727(world.sidebarTitle);
        for (String line : world.sidebarLines) width = Math.max(width, font.method_1727(line));
        int right = context.method_51421() - 1;
        int left = right - width - 4;
        int y = context.method_51443() / 2 - (world.sidebarLines.size() + 1) * 9 / 2;
        context.method_25294(left, y, right, y + 9, 0x66000000);
        context.method_51433(font, world.sidebarTitle, left + 2 + (width - font.method_1727(world.sidebarTitle)) / 2, y + 1,
                0xFFFFFFFF, false);
        sidebar.add(world.sidebarTitle);
        for (String line : world.sidebarLines) {
            y += 9;
            context.method_25294(left, y, right, y + 9, 0x4C000000);
            context.method_51433(font, line, left + 2, y + 1, 0xFFFFFFFF, false);
            sidebar.add(line);
        }
    }

    /** Title twice the size in the middle, subtitle under it, while the title time runs. */
    private void renderTitle(class_332 context) {
        if (title == null || System.currentTimeMillis() > titleUntil) return;
        class_327 font = client.field_1772;
        Matrix3x2fStack matrices = context.method_51448();
        matrices.pushMatrix();
        matrices.translate(context.method_51421() / 2.0F, context.method_51443() / 2.0F);
        matrices.scale(2.0F, 2.0F);
        String text = title.getString();
        context.method_25303(font, text, -font.method_1727(text) / 2, -15, 0xFFFFFFFF);
        titleDrawn = text;
        String sub = field_2039 == null ? "" : field_2039.getString();
        if (!sub.isEmpty()) {
            matrices.scale(0.5F, 0.5F);
            context.method_25303(font, sub, -font.method_1727(sub) / 2, 5, 0xFFFFFFFF);
            subtitleDrawn = sub;
        }
        matrices.popMatrix();
    }

    /** The newest chat line, bottom left, with the chat opacity and text background options. */
    private void renderChat(class_332 context) {
        List<String> chat = client.field_1687.chat;
        if (chat.isEmpty()) return;
        double opacity = client.field_1690.method_42542().method_41753() * 0.9 + 0.1;
        double background = client.field_1690.method_42550().method_41753();
        chatLine = chat.get(chat.size() - 1);
        chatTextColor = (int) (255 * opacity) << 24 | 0xFFFFFF;
        chatBackgroundColor = (int) (255 * background * opacity) << 24;
        int y = context.method_51443() - 48;
        context.method_25294(0, y - 1, 4 + client.field_1772.method_1727(chatLine) + 4, y + 8, chatBackgroundColor);
        context.method_25303(client.field_1772, chatLine, 4, y, chatTextColor);
    }

    /** The floating item grows out of the middle and shrinks away over its 40 ticks. */
    private void renderFloatingItem(class_332 context, class_9779 tickCounter) {
        class_757 renderer = client.field_1773;
        if (renderer.floatingItem == null || renderer.floatingItemTicks <= 0) return;
        float age = class_757.FLOATING_ITEM_TICKS - renderer.floatingItemTicks + tickCounter.method_60637(false);
        float progress = Math.min(1.0F, age / class_757.FLOATING_ITEM_TICKS);
        floatingItemScale = 4.0F * (float) Math.sin(Math.PI * Math.sqrt(progress)) + 0.5F * (1 - progress);
        Matrix3x2fStack matrices = context.method_51448();
        matrices.pushMatrix();
        matrices.translate(context.method_51421() / 2.0F, context.method_51443() / 2.0F - 20.0F * progress);
        matrices.scale(floatingItemScale, floatingItemScale);
        context.method_51427(renderer.floatingItem, -8, -8);
        matrices.popMatrix();
    }
}
