// Stand-in for the game's transform stack: push, translate, scale and pop a 2D transform.
package com.mojang.blaze3d.vertex;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<AffineTransform> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new AffineTransform());
    }

    public void pushPose() {
        stack.push(new AffineTransform(stack.peek()));
    }

    public void popPose() {
        stack.pop();
    }

    /**
     * translate and scale drop z here; the game's PoseStack uses all three axes.
     */
    public void translate(double x, double y, double z) {
        stack.peek().translate(x, y);
    }

    public void scale(float x, float y, float z) {
        stack.peek().scale(x, y);
    }

    public AffineTransform last() {
        return stack.peek();
    }
}
