// Stand-in for Minecraft's MatrixStack (class_4587): a stack of JOML 4x4 matrices.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

public class class_4587 {
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new Matrix4f());
    }

    public void method_22903() {
        stack.push(new Matrix4f(stack.peek()));
    }

    public void method_22909() {
        if (stack.size() == 1) throw new IllegalStateException("pop of the last matrix");
        stack.pop();
    }

    public void method_46416(float x, float y, float z) {
        stack.peek().translate(x, y, z);
    }

    public void method_22905(float x, float y, float z) {
        stack.peek().scale(x, y, z);
    }

    /** Rotates about the axis (x, y, z) by the given degrees. */
    public void rotate(float degrees, float x, float y, float z) {
        stack.peek().rotate((float) Math.toRadians(degrees), x, y, z);
    }

    /** The top matrix, live. */
    public Matrix4f peek() {
        return stack.peek();
    }
}
