package debug.logging;

import java.util.regex.Pattern;

public class Splitter {

    /**
     * Compiles the pattern of whitespace characters, commas and semicolons.
     */
    public Splitter() {
        // Separators are whitespace, commas and semicolons; the compiled pattern is not kept.
        Pattern.compile("[\\p{Space},;]");
    }

}
