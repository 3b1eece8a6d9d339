/*
 * Does float arithmetic in decimal through BigDecimal. Each operand is built from Float.toString,
 * so 0.1f counts as 0.1 rather than its binary value.
 */
package com.taltatec.fpm.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Float arithmetic through BigDecimal; a division by zero gives 0.
 */
public class MathUtils {

    public static float divide(float a, float b, int scale) {
        // A zero divisor returns 0 instead of throwing. Otherwise the quotient is rounded HALF_UP
        // to scale places, so divide(2f, 3f, 2) gives 0.67.
        if (b == 0) return 0;
        return new BigDecimal(Float.toString(a)).divide(new BigDecimal(Float.toString(b)), scale, RoundingMode.HALF_UP).floatValue();
    }

    public static float divide(long a, long b, int scale) {
        if (b == 0) return 0;
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).floatValue();
    }

    public static float div(float a, float b) {
        return divide(a, b, 2);
    }

    public static float multiply(float a, float b) {
        // No rounding here: the exact decimal product is converted back to float.
        return new BigDecimal(Float.toString(a)).multiply(new BigDecimal(Float.toString(b))).floatValue();
    }

    public static float subtract(float a, float b) {
        return new BigDecimal(Float.toString(a)).subtract(new BigDecimal(Float.toString(b))).floatValue();
    }
}
