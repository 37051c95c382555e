/*
 * Static integer helpers for media sample tables; ceilDivide rounds a division up instead of down.
 */
package util;

/** Arithmetic for media sample tables. */
public final class MediaUtil {

    private MediaUtil() {
    }

    /** The quotient rounded up, e.g. 10 samples in chunks of 4 need 3 chunks. */
    public static int ceilDivide(int numerator, int denominator) {
        // Adding denominator - 1 first turns any remainder into one more step, while an exact
        // division is unchanged: (8 + 3) / 4 = 2.
        return (numerator + denominator - 1) / denominator;
    }
}
