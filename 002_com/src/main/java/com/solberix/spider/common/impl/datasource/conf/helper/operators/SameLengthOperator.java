/*
 * Normalizes fixed-width ids whose deeper levels are filled with '0'. The two-argument method
 * trims an id to the end of its deepest level that has a non-fill character, and the one-argument
 * method pads a prefix back to full width. Together they place each id at its own depth and report
 * its ancestors at full width.
 */
package com.solberix.spider.common.impl.datasource.conf.helper.operators;

public class SameLengthOperator implements LengthOperator {

    /**
     * The width every id shares; it is the target for padding and the end of the last level.
     */
    private int fieldLength ;
    private char fillChar = '0';
    private String fill = new String(new char[]{fillChar});

    //根据最长的进行补齐，将所有id的长度补齐到最长的id一致
    public SameLengthOperator(int totalLength) {
        this.fieldLength = totalLength;
    }

    /**
     * 例子：字段长度为5时，1010补齐为10100
     */
    @Override
    public String getFloorStringInLaw(String s) {
        if (s == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(s);
        // Strings already at or beyond fieldLength are returned unchanged.
        for (int i = s.length(); i < fieldLength; i++) {
            sb.append(fill);
        }
        return sb.toString();
    }

    /**
     * 截取到最后一个含有非补齐字符的层级的结束位置
     *
     * @param lengths ： 各层级的结束长度，如[2，4]
     */
    @Override
    public String getFloorStringInLaw(String s, int[] lengths) {
        if (s != null) {
            // The scan starts after the last level end, where the remaining text is empty, and
            // moves toward index 0; an empty remainder counts as all fill.
            for (int i = lengths.length; i > -1; i--) {
                int len = i == 0 ? 0 : lengths[i - 1];
                if (s.length() >= len) {
                    String temp = s.substring(len);
                    if (!isAllCharNone(temp)) {
                        // Returns the prefix up to the end of the level that begins at len; at the
                        // deepest index that end is fieldLength.
                        return s.substring(0, i == lengths.length ? fieldLength : lengths[i]);
                    }
                }
            }
        }
        // An id made only of fill characters matches at no level and is returned unchanged, as is
        // null.
        return s;
    }


    private boolean isAllCharNone(String s) {
        if (s != null && s.length() > 0) {
            int ilen = s.length();
            for (int i = 0; i < ilen; i++) {
                if (s.charAt(i) != fillChar) {
                    return false;
                }
            }
        }
        // Null or empty input counts as all fill, so a level boundary at the end of the string is
        // skipped.
        return true;
    }


}
