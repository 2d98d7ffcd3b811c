// Stand-in for Minecraft's TitleScreen (class_442): Singleplayer joins the world, Quit Game stops the game.
package net.minecraft;

public class class_442 extends class_437 {
    public class_442() {
        super(class_2561.method_43470("Title Screen"));
    }

    @Override
    protected void init() {
        int x = field_22789 / 2 - 100;
        int y = field_22790 / 4 + 48;
        // Singleplayer joins the world directly here; Minecraft opens the world-selection screen
        // instead.
        method_37063(class_4185.method_46430(class_2561.method_43470("Singleplayer"), button -> client.joinWorld())
                .method_46434(x, y, 200, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Quit Game"), button -> client.method_1490())
                .method_46434(x, y + 24, 200, 20).method_46431());
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_51448().pushMatrix();
        context.method_51448().translate(field_22789 / 2f, 30f);
        context.method_51448().scale(4f, 4f);
        // Scaled text here, where Minecraft draws a logo texture.
        context.method_25303(field_22793, "MINECRAFT", -field_22793.method_1727("MINECRAFT") / 2, 0, 0xFFE0E0E0);
        context.method_51448().popMatrix();
        context.method_25303(field_22793, "Minecraft 1.21.11 (stand-in)", 2, field_22790 - 10, 0xFFFFFFFF);
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
