package ad.nativead;

/** Tells whether a title is written in Persian (Arabic-script) letters, so it is laid out right to left. */
public final class PersianTextChecker {

    private PersianTextChecker() {
    }

    /** True when the first letter of the text is in the Arabic script blocks. */
    public static boolean isTextPersian(String text) {
        if (text == null) return false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isLetter(c)) continue;
            Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
            return block == Character.UnicodeBlock.ARABIC || block == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A
                    || block == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B || block == Character.UnicodeBlock.ARABIC_SUPPLEMENT;
        }
        return false;
    }
}
