package bravolor;

/**
 * 한글 초성 검색 헬퍼 클래스
 */
public class HangulMatcher {

    /**
     * 초성 리스트
     */
    public static final char[] INITIAL_SOUNDS = {'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ', 'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ'};

    /**
     * 주어진 문자가 한글 초성에 속하는 문자인지 반환한다.
     *
     * @param c 검사하고자 하는 문자
     * @return 초성 문자면 true, 아니면 false
     */
    public static boolean isInitialSound(char c) {
        // Linear scan over the 19 initial consonants; fine for single characters.
        for (char initialSound : INITIAL_SOUNDS) {
            if (initialSound == c) {
                return true;
            }
        }
        return false;
    }

    /**
     * 검색 대상이 될 문자에 대하여, 주어진 문자가 한글인지 반환한다.
     *
     * @param c 검사 하고자 하는 문자
     * @return 한글인 경우 true, 아니면 false
     */
    public static boolean isHangul(char c) {
        // Range of precomposed Hangul syllables, U+AC00 to U+D7A3.
        return 0xAC00 <= c && c <= 0xD7A3;
    }

    /**
     * 검색 대상이 될 문자에 대하여, 주어진 문자에 대한 초성 문자를 반환한다.
     *
     * @param c 초성 문자를 얻고자 하는 문자
     * @return 초성 문자
     */
    public static char toInitialSound(char c) {
        // Each initial consonant covers 21 vowels times 28 finals, 588 syllables; 0xAC00 is 44032.
        // Only valid when isHangul(c) is true, otherwise the index is out of range.
        int index = (c - 44032) / 588;
        return INITIAL_SOUNDS[index];
    }

    /**
     * 문자열 초성 검색
     *
     * @param src 타겟 문자열
     * @param key 검색 키워드
     * @return 검색 키워드를 포함하고 있는 경우 true를 반환
     */
    public static boolean matchString(String src, String key) {
        // Number of start offsets minus one; negative means the key is longer than the source.
        int srcLen = src.length() - key.length();
        int keyLen = key.length();

        if (srcLen < 0) return false;
        for (int i = 0; i <= srcLen; i++) {
            int j = 0;
            for (j = 0; j < keyLen; j++) {
                // An initial-consonant key character matches any syllable starting with that
                // consonant, so "ㄱㄴ" matches "가나". Everything else must match exactly.
                if (isInitialSound(key.charAt(j)) && isHangul(src.charAt(i + j))) {
                    if (toInitialSound(src.charAt(i + j)) != key.charAt(j))
                        break;
                } else if (src.charAt(i + j) != key.charAt(j)) {
                    break;
                }
            }
            // The inner loop ran to the end without a break, so every key character matched at
            // offset i.
            if (j == keyLen) {
                return true;
            }
        }

        return false;
    }
}
