// Stand-in for Minecraft's CharInput (class_11905): a typed character (Unicode code point).
package net.minecraft;

public record class_11905(int codepoint) implements class_11907 {
    /** isValidChar: printable, not the section sign and not DEL. */
    public boolean method_74227() {
        return codepoint >= 32 && codepoint != 127 && codepoint != 0xA7 && Character.isValidCodePoint(codepoint);
    }

    /** asString. */
    public String method_74226() {
        return Character.toString(codepoint);
    }

    @Override
    public int method_74228() {
        return codepoint;
    }
}
