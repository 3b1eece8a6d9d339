/*
 * Thin int wrappers over Math.min and Math.max.
 */
package math;

/**
 * 数值工具
 */
public abstract class MathUtils {
    public static int min(int a, int b) {
        return Math.min(a, b);
    }

    public static int max(int a, int b) {
        return Math.max(a, b);
    }
}
