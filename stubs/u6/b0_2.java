/* Stand-in for a media player library's utilities under the shortened name the subtitle decoder imports. */
package u6;

public final class b0_2 {
    private b0_2() {
    }

    /** The value kept between min and max. */
    public static int constrainValue(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
