/*
 * Helpers shared by the chart binders: copying user font settings onto a chart font style,
 * recognising longitude/latitude dimensions and map charts, and evaluating user formulas over
 * series data. createCalculator exposes each series i as an array D<i> and its group id, id and
 * name as G<i>, I<i> and N<i>. executeFormula rewrites those group ids, ids or names in the
 * formula text into the matching D<i>, then parses and evaluates the result on the same
 * calculator.
 */
package com.solberix.dashboard.api.chart.binder;

import com.solberix.dashboard.api.bean.chart.style.theme.FontStyle;
import com.solberix.dashboard.api.bean.widget.chart.FontStyleBean;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.impl.widget.services.DimensionBeanService;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.fr.base.Formula;
import com.fr.base.ParameterMapNameSpace;
import com.fr.general.FArray;
import com.fr.general.GeneralUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.parser.FRLexer;
import com.fr.parser.FRParser;
import com.fr.script.Calculator;
import com.fr.stable.UtilEvalError;
import com.fr.third.jodd.util.URLDecoder;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinderUtil {
    /**
     * Prefixes of the calculator variable names, each followed by the series index, so series 0 is
     * G0, I0, N0 and D0.
     */
    private static final String GROUP_ID_PRE = "G";
    private static final String ID_PRE = "I";
    private static final String NAME_PRE = "N";
    private static final String DATA_PRE = "D";

    /**
     * Sets the mobile flag even when the bean is not custom and nothing else was copied.
     */
    public static void bindFontStyle(FontStyle style, FontStyleBean styleBean, boolean isMobile) {
        bindFontStyle(style, styleBean);
        style.setMobile(isMobile);
    }

    /**
     * Copies nothing unless customStyle accepts the bean. A null family, blank colour or size 0
     * keeps the existing value, while bold, italic and auto are always overwritten. Bold is on if
     * either bold flag of the bean is set.
     */
    public static void bindFontStyle(FontStyle style, FontStyleBean styleBean) {
        if (customStyle(styleBean)) {
            String family = styleBean.getFontFamily();
            int fontSize = styleBean.getFontSize();
            String color = styleBean.getFontColor();
            if (family != null) {
                style.setFontFamily(family);
            }
            if (StringUtils.isNotBlank(color)) {
                style.setTextFill(color);
            }
            if (fontSize != 0) {
                style.setFontSize(fontSize);
            }
            style.setFontBold(styleBean.isFontBold() || styleBean.isBold());
            style.setItalic(styleBean.isItalic());
            style.setAuto(styleBean.isAuto());
        }
    }

    /**
     * A null bean counts as not custom, so callers need no null check of their own.
     */
    public static boolean customStyle(FontStyleBean styleBean) {
        return styleBean != null && !styleBean.isAuto()
                && styleBean.getType() != 1;
    }

    /**
     * Dimensions for which isTarget(bean, 5) holds are judged by the geo type of their backing
     * field (1 or 2). Other dimensions need a group whose type is 22 or 23, and a dimension with
     * no group returns false.
     */
    public static boolean isLngLat(WidgetDimensionBean bean, TableWidgetBean chartBean) {
        if (bean == null) {
            return false;
        }
        if (DimensionBeanService.isTarget(bean, 5)) {
            return (matchGeoType(1, bean, chartBean) || matchGeoType(2, bean, chartBean));
        } else if (bean.getGroup() != null) {
            return matchGroupType(22, bean) || matchGroupType(23, bean);
        }
        return false;
    }

    /**
     * The first chart field whose id equals the dimension's field id decides the result; if no
     * field matches, the answer is false.
     */
    private static boolean matchGeoType(int geoType, WidgetDimensionBean bean, TableWidgetBean chartBean) {
        List<WidgetBeanField> fields = chartBean.getNewFields();
        for (WidgetBeanField field : fields) {
            if (CompareUtils.isEqual(field.getId(), bean.getFieldId())) {
                return field.getGeoType() == geoType;
            }
        }
        return false;
    }

    /**
     * Expects a non-null group: isLngLat checks the group first, and isMap only calls this for
     * beans isLngLat accepted, which for non-target-5 beans have a group.
     */
    private static boolean matchGroupType(int groupType, WidgetDimensionBean bean) {
        int type = bean.getGroup().getType();
        return type == groupType;
    }

    public static Number executeFormula(Calculator calculator, String formulaStr) {
        if (formulaStr == null || CompareUtils.isEqual(formulaStr, "")) {
            return null;
        }
        // Removes every "${" and every "}" anywhere in the text, not only matched pairs, so
        // "${abc}+1" becomes "abc+1".
        String content = formulaStr.replace("${", "").replace("}", "");
        try {
            // If the rewrite throws, the error is only logged and the stripped text is evaluated
            // unchanged.
            content = replaceContent(calculator, content, 0);
        } catch (UtilEvalError ex) {
            FineLoggerFactory.getLogger().info("execute formula failed");
        }
        // Checking the syntax first means text that does not parse returns null without reaching
        // eval and without being logged.
        if (!isFormulaExpressionValid(content)) {
            return null;
        }
        Number value = null;
        try {
            Object result = calculator.eval(new Formula(content));
            value = GeneralUtils.objectToNumber(result, true);
        } catch (UtilEvalError ex) {
            FineLoggerFactory.getLogger().info("execute formula failed");
        }
        return value;
    }

    // Replaces group ids, ids or names found in the content by the matching data variable,
    // trying the URL-decoded content first and then each prefix in turn.
    private static String replaceContent(Calculator calculator, String content, int times) throws UtilEvalError {
        // Passes 0 and 1 both look for group ids, pass 0 on the URL-decoded text and pass 1 on the
        // raw text. Pass 2 uses ids, pass 3 uses names, and any later pass returns the text as
        // given.
        String prefix;
        switch (times) {
            case 0:
            case 1:
                prefix = GROUP_ID_PRE;
                break;
            case 2:
                prefix = ID_PRE;
                break;
            case 3:
                prefix = NAME_PRE;
                break;
            default:
                return content;
        }
        int i = 0;
        boolean match = false;
        String transContent = content;
        if (times == 0) {
            try {
                transContent = URLDecoder.decode(content);
            } catch (Exception ex) {
                // When decoding fails the raw-text group pass would repeat this one, so it is
                // skipped: times becomes 1 here and 2 after the loop.
                times++;
            }
        }
        String result;
        // Evaluates G0, G1 and so on, stopping at the first index whose value converts to a blank
        // string. Each value found in the text is replaced by D<i>: with G0 = "sales",
        // "SUM(sales)" becomes "SUM(D0)".
        while (StringUtils.isNotBlank(result = GeneralUtils.objectToString(calculator.eval(prefix + i)))) {
            if (transContent.indexOf(result) >= 0) {
                match = true;
                transContent = transContent.replace(result, DATA_PRE + i);
            }
            i++;
        }
        // The first pass that replaces anything wins, and later prefixes are not tried. The next
        // pass restarts from the undecoded content, not from transContent.
        if (match) {
            return transContent;
        }
        times++;
        return replaceContent(calculator, content, times);
    }

    private static boolean isFormulaExpressionValid(String expression) {
        StringReader in = new StringReader(expression);
        FRLexer lexer = new FRLexer(in);
        FRParser parser = new FRParser(lexer);
        try {
            parser.parse();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True only when exactly one dimension is lng/lat and no other dimension is a target-1
     * measure. That lng/lat dimension must also match geoType if it is a target-5 dimension, or
     * groupType otherwise.
     */
    public static boolean isMap(List<String> dimensionIds, int groupType, int geoType, TableWidgetBean chartBean) {
        Map<String, WidgetDimensionBean> map = chartBean.getDimensions();
        int geoCount = 0;
        int measureCount = 0;
        boolean groupMatch = false;
        for (String id : dimensionIds) {
            WidgetDimensionBean bean = map.get(id);
            boolean isTarget = DimensionBeanService.isTarget(bean, 1);
            if (isLngLat(bean, chartBean)) {
                geoCount++;
                // Overwritten for every lng/lat dimension, but the result requires geoCount == 1,
                // so only one value can count.
                groupMatch = DimensionBeanService.isTarget(bean, 5)
                        ? matchGeoType(geoType, bean, chartBean) : matchGroupType(groupType, bean);
            } else {
                measureCount += isTarget ? 1 : 0;
            }
        }
        return geoCount == 1 && measureCount == 0 && groupMatch;
    }

    /**
     * idList and nameList, and groupList when it is non-empty, are read at every series index, so
     * each needs at least as many entries as valuesList. Each value is converted with
     * objectToNumber and stored as a double.
     */
    public static Calculator createCalculator(List<String> groupList, List<String> idList, List<String> nameList,
                                              List<List<Object>> valuesList) {
        Calculator calculator = Calculator.createCalculator();
        Map<String, FArray> paraMap = new HashMap<String, FArray>();
        Map<String, String> map = new HashMap<String, String>();
        int size = valuesList.size();
        for (int i = 0; i < size; i++) {
            FArray<Double> fArr = new FArray<Double>();
            for (Object value : valuesList.get(i)) {
                fArr.add(GeneralUtils.objectToNumber(value).doubleValue());
            }
            paraMap.put(DATA_PRE + i, fArr);
            if (!groupList.isEmpty()) {
                map.put(GROUP_ID_PRE + i, groupList.get(i));
            }
            map.put(ID_PRE + i, idList.get(i));
            map.put(NAME_PRE + i, nameList.get(i));
        }
        // Both namespaces go onto one calculator, so names from either map resolve when
        // replaceContent and executeFormula evaluate.
        calculator.pushNameSpace(ParameterMapNameSpace.create(map));
        calculator.pushNameSpace(ParameterMapNameSpace.create(paraMap));
        return calculator;
    }
}
