/*
 * Fills ${targetId} placeholders in a formula with the controller date held for that target. The
 * date is given as a TOTIMESTAMP call, or as NOW() when there is no usable date. Inside
 * double-quoted parts of the formula, the quotes of the inserted call are escaped.
 */
package com.solberix.dashboard.impl.widget.parser.field.helper;

import com.solberix.spider.common.api.structure.value.parser.NullDateSlotValue;
import com.solberix.spider.common.api.structure.value.parser.SingleDateSlotValue;
import com.fr.base.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.stream.IntStream;

public class DateControllerValueReplacer implements ControllerValueReplace {

    private Map<String, SingleDateSlotValue> dateSlotValueMap;

    /**
     * Used both to format the date and as the pattern argument of TOTIMESTAMP, so the written text
     * and its parse pattern always match.
     */
    private static String pattern = "yyyy-MM-dd HH:mm:ss";

    public DateControllerValueReplacer(Map<String, SingleDateSlotValue> dateSlotValueMap) {
        this.dateSlotValueMap = dateSlotValueMap;
    }

    @Override
    public boolean accept(String targetId) {
        return dateSlotValueMap.containsKey(targetId);
    }

    @Override
    public String replace(String targetId, String formula) {
        SingleDateSlotValue singleDateSlotValue = dateSlotValueMap.get(targetId);
        // Accept only checks the key, so a key mapped to null is handled here the same way as a
        // NullDateSlotValue: the placeholder becomes NOW().
        if (singleDateSlotValue != null && !(singleDateSlotValue instanceof NullDateSlotValue)) {
            Date time = singleDateSlotValue.getLeft().getTime();
            DateFormat dateFormat = new SimpleDateFormat(pattern);
            String format = dateFormat.format(time);
            return getBuilder(formula, targetId, format);
        } else {
            return formula.replace("${" + targetId + "}", "NOW()");
        }
    }

    /**
     * Splits on double quotes, so odd indexes hold text inside quotes. For a b ${x} "c ${x}" the
     * pieces are [a b ${x} , c ${x}]. Piece 0 gets plain quotes and piece 1 gets escaped ones, and
     * the closing quote dropped by split is added back at the end.
     */
    private String getBuilder(String formula, String baseID, String time) {
        //split会丢掉末尾的双引号，先记下个数，最后补回
        int quotationCount = getEndDoubleQuotationMarkCount(formula);
        String[] split = formula.split("\"");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < split.length; i++) {
            String temp;
            //位于双引号内的片段，替换内容中的双引号需要转义
            if ((i + 1) % 2 == 0) {
                temp = Utils.replaceAllString(split[i], "${" + baseID + "}", "TOTIMESTAMP(\\\\\"" + time + "\\\\\",\\\\\"" + pattern + "\\\\\")");
            } else {
                temp = Utils.replaceAllString(split[i], "${" + baseID + "}", "TOTIMESTAMP(\"" + time + "\",\"" + pattern + "\")");
            }
            builder.append(temp);
            // Puts back the quote that separated each piece from the next, but not after the last
            // piece.
            if (i != split.length - 1) {
                builder.append("\"");
            }
        }
        // String.split drops trailing empty pieces, so each trailing quote is lost and is restored
        // here by count.
        IntStream.range(0, quotationCount).forEach(i -> builder.append("\""));
        return builder.toString();
    }

    /**
     * Counts consecutive quotes at the end of the string recursively. For example, ab"" gives 2
     * and ab gives 0.
     */
    private int getEndDoubleQuotationMarkCount(String str) {
        if (str.endsWith("\"")) {
            return 1 + getEndDoubleQuotationMarkCount(str.substring(0, str.length() - 1));
        } else {
            return 0;
        }
    }
}
