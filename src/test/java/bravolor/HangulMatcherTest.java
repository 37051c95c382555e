/*
 * Checks HangulMatcher's search. A key character that is a bare initial consonant matches any
 * syllable starting with that consonant. Every other character must match exactly, and the key's
 * characters must match consecutive characters of the text. A key longer than the text never
 * matches.
 */
package bravolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HangulMatcherTest {

    @Test
    public void initialConsonantKeyMatchesSyllablesAnywhereInTheText() {
        assertTrue(HangulMatcher.matchString("사과나무", "ㄴㅁ"));
        // A full syllable in the key matches only that same syllable, and the key may mix
        // syllables with consonants.
        assertTrue(HangulMatcher.matchString("사과나무", "과ㄴ"));
        assertFalse(HangulMatcher.matchString("사과나무", "ㄱㅅ"));
    }

    @Test
    public void nonHangulMustMatchExactlyAndLongKeysNeverMatch() {
        assertTrue(HangulMatcher.matchString("apple 사과", "e ㅅ"));
        assertFalse(HangulMatcher.matchString("apple", "Apple"));
        assertFalse(HangulMatcher.matchString("사과", "ㅅㄱㄴ"));
    }

    @Test
    public void toInitialSoundCoversFirstAndLastSyllable() {
        assertEquals('ㄱ', HangulMatcher.toInitialSound('가'));
        // These are the first and last syllables of the Hangul syllable block, so both ends of the
        // initial-sound calculation are covered.
        assertEquals('ㅎ', HangulMatcher.toInitialSound('힣'));
        assertFalse(HangulMatcher.isHangul('ㄱ'));
    }
}
