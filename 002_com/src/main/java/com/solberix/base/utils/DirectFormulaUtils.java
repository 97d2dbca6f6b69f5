/*
 * Rewrites a formula so that each bare "=" becomes "==", while "!=", "<=", ">=", "==" and text
 * inside double quotes stay as they are. Field references of the form ${...} are first swapped for
 * placeholders from FormulaParserUtils.makeId, so their contents are never rewritten, and
 * newFormula puts them back at the end. A formula with a double quote goes through
 * splitFormulaWithQuotation, which cuts it into quoted and unquoted pieces. Only the unquoted
 * pieces reach the regex in replaceEqualSignSimple.
 */
package com.solberix.base.utils;

import com.solberix.api.criterion.visitor.formula.FormulaParserUtils;
import com.solberix.base.tuple.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * 将公式中的 "=" 转换成 "=="
 */
public class DirectFormulaUtils {
    /**
     * Lazy group 1 captures the text between "${" and the nearest "}".
     */
    public static String ID_REGEX = "\\$\\{(.*?)\\}";
    public static char QUOTATION = '\"';
    public static char BACKSLASH = '\\';

    /**
     * 将公式中的 "=" 转换成 "==", 不改变公式中双引号内的方法
     */
    public static String replaceEqualSign(String formula) {
        if (Objects.isNull(formula)) {
            return formula;
        }
        Map<String, String> argMap = new HashMap<>();
        // The matcher keeps scanning the original text, so reassigning formula inside the loop
        // does not disturb the search.
        Matcher matcher = Pattern.compile(ID_REGEX).matcher(formula);
        int id = 0;
        while (matcher.find()) {
            String fieldId = matcher.group(1);
            String replacement = FormulaParserUtils.makeId(id);
            String target = FormulaParserUtils.bracketsId(fieldId);
            // replace swaps every occurrence of the reference at once, and argMap records which
            // placeholder hid which reference text.
            formula = formula.replace(target, replacement);
            argMap.put(replacement, target);
            id++;
        }

        // Without any quote character, the whole formula can go through the regex in one pass.
        if (formula.contains(String.valueOf(QUOTATION))) {
            return newFormula(replaceEqualSignHasQuotation(formula), argMap);
        } else {
            return newFormula(replaceEqualSignSimple(formula), argMap);
        }
    }

    /**
     * 简单的将 "=" 转成 "=="
     */
    private static String replaceEqualSignSimple(String formula) {
        // Matches an "=" that is not preceded by "!", "<", ">" or "=" and not followed by "=". So
        // "a=1" becomes "a==1", while "a>=1" and "a==1" are left alone.
        formula = formula.replaceAll("(?<![!<>=])=(?!=)", "==");
        return formula;
    }

    /**
     * 寻找带有双引号的公式，在不去除双引号的情况下把单独的 "=" 替换成 "=="
     */
    public static String replaceEqualSignHasQuotation(String formula) {
        List<Pair<String, Boolean>> pairs = splitFormulaWithQuotation(formula);
        StringBuilder builder = new StringBuilder();
        pairs.forEach(pair -> {
            // Quoted pieces, flagged true, are appended untouched.
            if (pair.getSecond()) {
                builder.append(pair.getFirst());
            } else {
                builder.append(replaceEqualSignSimple(pair.getFirst()));
            }
        });
        return builder.toString();
    }

    /**
     * 把带有双引号的表达式拆分成双引号内和双引号外的部分，双引号内的部分标记为 true
     */
    @NotNull
    private static List<Pair<String, Boolean>> splitFormulaWithQuotation(String formula) {
        // For a="x=y" the pieces are ("a=", false), ("\"x=y\"", true) and ("", false), so the
        // result is a=="x=y". An empty piece is still added when the formula starts or ends with a
        // quote.
        List<Pair<String, Boolean>> pairs = new ArrayList<>();
        char[] chars = formula.toCharArray();
        StringBuilder out = new StringBuilder();
        StringBuilder in = new StringBuilder();
        boolean inQuotation = false;

        for (int i = 0; i < chars.length; i++) {
            char aChar = chars[i];
            // A quote preceded by a backslash is treated as escaped and stays in the current
            // piece.
            if (aChar == QUOTATION && !isAfterBackslash(i, chars)) {
                inQuotation = !inQuotation;
                if (inQuotation) {
                    in = new StringBuilder();
                    in.append(QUOTATION);
                    // An opening quote closes the outside piece, and the quote itself starts the
                    // inside piece.
                    pairs.add(new Pair<>(out.toString(), false));
                } else {
                    // out is reset at the closing quote, since its text was already emitted at the
                    // opening quote.
                    out = new StringBuilder();
                    in.append(QUOTATION);
                    pairs.add(new Pair<>(in.toString(), true));
                }
            } else {
                if (inQuotation) {
                    in.append(aChar);
                } else {
                    out.append(aChar);
                }
            }
        }
        // A quote left open at the end is emitted with flag false, so its "=" signs are rewritten
        // like outside text.
        if (inQuotation) {
            pairs.add(new Pair<>(in.toString(), false));
        } else {
            pairs.add(new Pair<>(out.toString(), false));
        }
        return pairs;
    }

    /**
     * Only the single character before index is looked at, and index 0 has none.
     */
    private static boolean isAfterBackslash(int index, char[] chars) {
        if (index > 0) {
            return chars[index - 1] == BACKSLASH;
        }
        return false;
    }

    private static String newFormula(String formula, Map<String, String> argMap) {
        // Each placeholder is replaced with the reference text it stood for, in the map's
        // iteration order.
        for (Map.Entry<String, String> entry : argMap.entrySet()) {
            formula = formula.replace(entry.getKey(), entry.getValue());
        }
        return formula;
    }

}
