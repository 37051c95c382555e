/*
 * Stand-in for a media player library's simple subtitle decoder base under the shortened name the
 * subtitle decoder extends: a named decoder turning one sample's bytes into a subtitle.
 */
package h6;

public abstract class c_2 {
    public final String name;

    protected c_2(String name) {
        this.name = name;
    }

    /** The subtitle in the first size bytes of data; reset when the stream restarts. */
    public abstract e_2 r(byte[] data, int size, boolean reset) throws g_2;
}
