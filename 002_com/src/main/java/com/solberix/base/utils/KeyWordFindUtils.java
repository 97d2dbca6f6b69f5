/*
 * Matches a keyword against a string, ignoring case, first as a plain substring and then by pinyin
 * initials. The static table PIN_YIN holds, for every char value, the distinct first characters of
 * its pinyin readings from PinyinHelper, or the char itself when it has none. getAllSpellList
 * turns the text into one candidate set per character. kmpSearch then looks for the keyword as a
 * run of consecutive positions where each keyword char falls in its position's set.
 */
package com.solberix.base.utils;

import com.solberix.utils.StringUtils;
import com.fr.stable.pinyin.PinyinFormat;
import com.fr.stable.pinyin.PinyinHelper;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class KeyWordFindUtils {
    /**
     * Result codes of checkMatchType and kmpSearch: whole-text match, partial match and no match.
     */
    public static final int NOT_MATCH = 0;
    public static final int MATCH = 1;
    public static final int JUST_CONTAIN = 2;

    private static final int CHAR_NUMBER = 65536;

    /**
     * Built once at class load for all 65536 char values, so any char can index it directly.
     */
    private static char[][] PIN_YIN = new char[CHAR_NUMBER][];

    static {
        for (int i = 0; i < PIN_YIN.length; i++) {
            String[] spells = PinyinHelper.convertToPinyinArray((char) i, PinyinFormat.WITH_TONE_NUMBER);
            char[] temp;
            if (spells != null) {
                // A character with several readings keeps one entry per distinct first character,
                // so any of its readings can match.
                List<Character> collect = Arrays.stream(spells).map(s -> s.toCharArray()[0]).distinct().collect(Collectors.toList());
                temp = new char[collect.size()];
                for (int j = 0; j < temp.length; j++) {
                    temp[j] = collect.get(j);
                }
            } else {
                temp = new char[1];
                temp[0] = (char) i;
            }
            PIN_YIN[i] = temp;
        }
    }

    /**
     * 如果 s 中包含 keyword 返回 true, 否则返回 false
     */
    public static boolean isExist(String s, String keyword) {

        String tmp = getStringValue(s).toLowerCase();
        String kw = getStringValue(keyword).toLowerCase();

        // A plain substring hit skips the pinyin search. It also returns early for an empty
        // keyword, so kmpSearch never gets an empty pattern.
        if (tmp.contains(kw)) {
            return true;
        }

        char[][] allSpellList = getAllSpellList(tmp.toCharArray());

        switch (kmpSearch(allSpellList, kw.toCharArray())) {
            case MATCH:
            case JUST_CONTAIN:
                return true;
            case NOT_MATCH:
            default:
                return false;
        }
    }

    /**
     * 分析 keyword 与 str 的匹配的程度 <br>
     * 如果完全匹配返回 MATCH<br>
     * 如果只是包含，但是不完全相等返回 JUST_CONTAIN<br>
     * 如果完全不匹配返回 NOT_MATCH<br>
     */
    public static int checkMatchType(String str, String keyword) {
        String tempStrToMatch = getStringValue(str).toLowerCase();
        String keywordIgnoreCase = getStringValue(keyword).toLowerCase();

        // Equality is tested first, so an exact match reports MATCH rather than JUST_CONTAIN.
        if (tempStrToMatch.equals(keywordIgnoreCase)) {
            return MATCH;
        }

        // 在不考虑拼音搜索的情况下直接使用原字符串是否包含关键字做关键字匹配
        if (tempStrToMatch.contains(keywordIgnoreCase)) {
            return JUST_CONTAIN;
        }

        char[][] allSpellList = getAllSpellList(tempStrToMatch.toCharArray());
        return kmpSearch(allSpellList, keywordIgnoreCase.toCharArray());
    }


    /**
     * Any input that StringUtils.isEmpty accepts becomes the empty string, so the later
     * toLowerCase calls have a string to work on.
     */
    private static String getStringValue(String s) {
        if (StringUtils.isEmpty(s)) {
            return "";
        }
        return s;
    }

    private static char[][] getAllSpellList(char[] words) {
        char[][] allSpells = new char[words.length][];
        for (int i = 0; i < words.length; i++) {
            allSpells[i] = PIN_YIN[words[i]];
        }
        return allSpells;
    }

    /**
     * KMP算法
     */
    private static int[] getNextArrayForKMP(char[] p) {
        int pLen = p.length;
        int[] next = new int[pLen];

        // next[0] is written unconditionally, so the pattern must be non-empty.
        next[0] = -1;
        int k = -1;
        int j = 0;
        while (j < pLen - 1) {
            if (k == -1 || p[j] == p[k]) {
                ++j;
                ++k;

                if (p[j] != p[k]) {
                    next[j] = k;
                } else {
                    next[j] = next[k];
                }
            } else {
                k = next[k];
            }
        }
        return next;
    }

    /**
     * 跟一般的KMP算法不同，只有确认完全相等才会返回1 <br>
     * 其他情况：<br>
     * 包含返回2，不包含返回0
     *
     * @return 匹配的程度
     */
    private static int kmpSearch(char[][] s, char[] p) {
        int i = 0;
        int j = 0;

        int sLen = s.length;
        int pLen = p.length;

        int[] next = getNextArrayForKMP(p);

        // On a mismatch, the scan restarts one position after where the attempt began. For sets
        // [{b},{j}], pattern "bj" ends with j equal to pLen and sLen equal to pLen, which gives
        // MATCH; pattern "j" gives JUST_CONTAIN.
        while (i < sLen && j < pLen) {
            if (j == -1 || charMatch(s[i], p[j])) {
                ++i;
                ++j;
            } else {
                i = i - j + 1;
                j = 0;
            }
        }

        if (j == pLen) {
            // Equal lengths mean the pattern covered every position of the text.
            if (sLen == pLen) {
                return MATCH;
            } else {
                return JUST_CONTAIN;
            }
        }
        return NOT_MATCH;
    }

    /**
     * 判断字符 p 是否存在于字符列表 s 中
     *
     * @param s 字符列表
     * @param p 字符
     * @return true: 存在 false: 不存在
     */
    private static boolean charMatch(char[] s, char p) {
        for (char tmp : s) {
            if (tmp == p) {
                return true;
            }
        }
        return false;
    }
}
