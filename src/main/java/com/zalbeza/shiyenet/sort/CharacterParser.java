package com.zalbeza.shiyenet.sort;

import java.io.UnsupportedEncodingException;

/**
 * Turns Chinese text into pinyin letters for sorting by letter. The first-level GB2312 characters
 * are stored in pinyin order, so a character's GB2312 code tells its pinyin initial; each such
 * character gives that lower-case initial. Other characters are kept as they are.
 */
public class CharacterParser {

    /** GB2312 code where each initial's run starts; the last entry ends the first level. */
    private static final int[] BOUNDS = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119,
            49062, 49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689,
            54481, 55290};
    private static final char[] LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm',
            'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * Pinyin letters of the text, one per Chinese character.
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        if (chs == null) {
            return "";
        }
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            buffer.append(convert(c));
        }
        return buffer.toString();
    }

    private char convert(char c) {
        if (c < 0x80) {
            return c;
        }
        try {
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            if (bytes.length < 2) {
                return c;
            }
            int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
            for (int i = 0; i < LETTERS.length; i++) {
                if (code >= BOUNDS[i] && code < BOUNDS[i + 1]) {
                    return LETTERS[i];
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return c;
    }
}
