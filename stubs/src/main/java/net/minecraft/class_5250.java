// Stand-in for Minecraft's MutableText (class_5250): keeps its string, style and siblings.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5250 implements class_2561 {
    private final String content;
    private class_2583 style = class_2583.field_24360;
    private final List<class_2561> siblings = new ArrayList<>();

    public class_5250(String content) {
        this.content = content;
    }

    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    @Override
    public String content() {
        return content;
    }

    @Override
    public class_2583 style() {
        return style;
    }

    @Override
    public List<class_2561> siblings() {
        return siblings;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(content);
        for (class_2561 sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override
    public String toString() {
        // Gives the plain string here; Minecraft's MutableText gives a debug form of its content,
        // style and siblings.
        return getString();
    }
}
