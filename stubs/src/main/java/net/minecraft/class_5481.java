// Stand-in for Minecraft's OrderedText (class_5481): a line of styled runs, visited in order.
package net.minecraft;

import java.util.function.BiConsumer;

public interface class_5481 {
    void visit(BiConsumer<String, class_2583> visitor);

    default String string() {
        StringBuilder out = new StringBuilder();
        visit((part, style) -> out.append(part));
        return out.toString();
    }

    static class_5481 of(String string, class_2583 style) {
        return visitor -> visitor.accept(string, style);
    }
}
