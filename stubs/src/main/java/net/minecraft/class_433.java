// Stand-in for Minecraft's GameMenuScreen (class_433): the pause menu, a column of buttons.
package net.minecraft;

public class class_433 extends class_437 {
    public class_433() {
        super(class_2561.method_43470("Game Menu"));
    }

    @Override
    protected void init() {
        int x = field_22789 / 2 - 102;
        int y = field_22790 / 4 + 8;
        method_37063(class_4185.method_46430(class_2561.method_43470("Back to Game"), button -> client.method_1507(null))
                .method_46434(x, y, 204, 20).method_46431());
        // Options... and Mods do nothing here, while the game opens a screen for each.
        method_37063(class_4185.method_46430(class_2561.method_43470("Options..."), button -> { })
                .method_46434(x, y + 24, 204, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Mods"), button -> { })
                .method_46434(x, y + 48, 204, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Save and Quit to Title"),
                button -> client.method_18096(new class_442(), false, false)).method_46434(x, y + 72, 204, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        drawCentered(context, title.getString(), field_22789 / 2, 40, 0xFFFFFFFF);
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
