// Stand-in for the host platform: how pinyin is written.
package com.fr.stable.pinyin;

public enum PinyinFormat {
    /** tone as a digit after the syllable, e.g. zhong1 */
    WITH_TONE_NUMBER,
    /** tone as a mark over the vowel */
    WITH_TONE_MARK,
    /** no tone */
    WITHOUT_TONE
}
