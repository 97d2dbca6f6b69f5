// Stand-in for the host platform: the pinyin readings of a Chinese character, looked up in the
// pinyin4j dictionary (net.sourceforge.pinyin4j, artifact com.belerweb:pinyin4j) found on the class path.
package com.fr.stable.pinyin;

import com.fr.log.FineLoggerFactory;

import java.lang.reflect.Method;

public class PinyinHelper {

    private static final String LIBRARY = "net.sourceforge.pinyin4j.";

    private static volatile Object[] dictionary;
    private static volatile boolean missingLogged;

    /**
     * The readings of the character (lower case, as the format says), or null when it has none
     * (not a Chinese character) or no pinyin dictionary is on the class path.
     */
    public static String[] convertToPinyinArray(char c, PinyinFormat format) {
        Object[] d = dictionary(format);
        if (d == null) {
            return null;
        }
        try {
            return (String[]) ((Method) d[0]).invoke(null, c, d[1]);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * {toHanyuPinyinStringArray method, output format} of the format; null without the library.
     */
    private static Object[] dictionary(PinyinFormat format) {
        Object[] d = dictionary;
        if (d != null && d[2] == format) {
            return d;
        }
        try {
            ClassLoader loader = PinyinHelper.class.getClassLoader();
            Class<?> formatClass = Class.forName(LIBRARY + "format.HanyuPinyinOutputFormat", true, loader);
            Class<?> toneClass = Class.forName(LIBRARY + "format.HanyuPinyinToneType", true, loader);
            Class<?> vCharClass = Class.forName(LIBRARY + "format.HanyuPinyinVCharType", true, loader);
            Object outputFormat = formatClass.getDeclaredConstructor().newInstance();
            String tone = format == PinyinFormat.WITH_TONE_MARK ? "WITH_TONE_MARK"
                    : (format == PinyinFormat.WITHOUT_TONE ? "WITHOUT_TONE" : "WITH_TONE_NUMBER");
            formatClass.getMethod("setToneType", toneClass).invoke(outputFormat, toneClass.getField(tone).get(null));
            String vChar = format == PinyinFormat.WITH_TONE_MARK ? "WITH_U_UNICODE" : "WITH_V";
            formatClass.getMethod("setVCharType", vCharClass).invoke(outputFormat, vCharClass.getField(vChar).get(null));
            Method method = Class.forName(LIBRARY + "PinyinHelper", true, loader)
                    .getMethod("toHanyuPinyinStringArray", char.class, formatClass);
            d = new Object[]{method, outputFormat, format};
            dictionary = d;
            return d;
        } catch (Exception e) {
            if (!missingLogged) {
                missingLogged = true;
                FineLoggerFactory.getLogger().warn("no pinyin dictionary (pinyin4j) on the class path: " + e);
            }
            return null;
        }
    }
}
