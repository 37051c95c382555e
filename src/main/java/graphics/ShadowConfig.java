/*
 * An immutable value: the constructor sets all four public final fields once, and callers read
 * them directly because there are no getters.
 */
package graphics;

/**
 * A drop shadow as Paint.setShadowLayer takes it: color, blur radius and offset.
 */
public class ShadowConfig {
    public final int color;
    public final float radius;
    public final float dx;
    public final float dy;

    public ShadowConfig(int color, float radius, float dx, float dy) {
        this.color = color;
        this.radius = radius;
        this.dx = dx;
        this.dy = dy;
    }
}
