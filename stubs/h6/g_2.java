/* Stand-in for a media player library's subtitle decoding failure, under the shortened name the decoder imports. */
package h6;

public class g_2 extends Exception {
    public g_2(String message) {
        super(message);
    }
}
