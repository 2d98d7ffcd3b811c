// Stand-in for Minecraft's Text (class_2561): a string with a style and appended siblings.
package net.minecraft;

import java.util.List;

public interface class_2561 extends class_5348 {
    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    static class_5250 method_43473() {
        return new class_5250("");
    }

    /** This text's own string, without its siblings. */
    String content();

    class_2583 style();

    List<class_2561> siblings();

    default class_5250 method_27661() {
        class_5250 copy = new class_5250(content()).method_10862(style());
        for (class_2561 sibling : siblings()) copy.method_10852(sibling);
        return copy;
    }
}
