/*
 * Converts custom-group configuration beans into `CustomGroupColumn` objects. It accepts two
 * families of beans that share simple names but live in different packages. Automatic numeric
 * groups become an interval, min and max handed to `CustomGroupBeanTranslator`. Explicit numeric
 * groups become `CustomNumGroup` ranges, and string groups become `CustomStringGroup` member
 * lists. In both of those, a non-empty "use other" name turns on a catch-all group.
 */
package com.solberix.direct.burger.etl.impl.translator;

import com.solberix.api.criterion.group.CustomGroup;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.NumberAutoGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.NumberCustomGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.StringCustomGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.CustomGroupValueContent;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.CustomGroupValueItemBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.NumberCustomGroupValueNodeBean;
import com.solberix.common.impl.helper.CustomGroupBeanTranslator;
import com.solberix.impl.criterion.group.CustomNumGroup;
import com.solberix.impl.criterion.group.CustomStringGroup;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

public class AnalysisGroupBeanTranslator {
    public static CustomGroupColumn getCustomGroupCol(NumberAutoGroupValueBean valueBean) {
        // Each string goes through `string2Double`; for example, interval "10", min "" and max
        // "100" give 10.0, -Double.MAX_VALUE and 100.0.
        double groupInterval = string2Double(valueBean.getGroupInterval());
        double min = string2Double(valueBean.getMin());
        double max = string2Double(valueBean.getMax());
        return CustomGroupBeanTranslator.getAutoCustomGroupCol(groupInterval, min, max);
    }

    public static CustomGroupColumn getCustomGroupCol(NumberCustomGroupValueBean valueBean) {
        List<NumberCustomGroupValueNodeBean> nodes = valueBean.getNodes();
        List<CustomGroup> groups = getNumberCustomGroups(nodes);
        String otherName = valueBean.getUseOther();
        boolean isUsingOthers = isUsingOthers(otherName);
        // Groups keep node order, and `otherName` is passed even when empty, with the flag telling
        // whether it is used.
        return CustomGroupColumn.create(groups, isUsingOthers, otherName);
    }

    public static CustomGroupColumn getCustomGroupCol(StringCustomGroupValueBean valueBean) {
        List<CustomGroupValueContent> contents = valueBean.getDetails();
        List<CustomGroup> groups = getStringCustomGroups(contents);
        String otherName = valueBean.getUseOther();
        boolean isUsingOthers = isUsingOthers(otherName);
        return CustomGroupColumn.create(groups, isUsingOthers, otherName);
    }

    /**
     * This family exposes numeric getters, so the values are read directly with no parsing
     * fallback.
     */
    public static CustomGroupColumn getCustomGroupCol(com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.NumberAutoGroupValueBean valueBean) {
        double groupInterval = valueBean.getGroupInterval();
        double min = valueBean.getMin();
        double max = valueBean.getMax();
        return CustomGroupBeanTranslator.getAutoCustomGroupCol(groupInterval, min, max);
    }

    public static CustomGroupColumn getCustomGroupCol(com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.NumberCustomGroupValueBean valueBean) {
        List<NumberCustomGroupValueNodeBean> nodes = valueBean.getNodes();
        List<CustomGroup> groups = getNumberCustomGroups(nodes);
        String otherName = valueBean.getUseOther();
        boolean isUsingOthers = isUsingOthers(otherName);
        return CustomGroupColumn.create(groups, isUsingOthers, otherName);
    }

    public static CustomGroupColumn getCustomGroupCol(com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.StringCustomGroupValueBean valueBean) {
        List<CustomGroupValueContent> contents = valueBean.getDetails();
        List<CustomGroup> groups = getStringCustomGroups(contents);
        String otherName = valueBean.getUseOther();
        boolean isUsingOthers = isUsingOthers(otherName);
        return CustomGroupColumn.create(groups, isUsingOthers, otherName);
    }

    private static List<CustomGroup> getNumberCustomGroups(List<NumberCustomGroupValueNodeBean> nodes) {
        List<CustomGroup> groups = new ArrayList<CustomGroup>();
        for (NumberCustomGroupValueNodeBean node : nodes) {
            // Nodes that report themselves invalid are skipped without notice.
            if (node.isValid()) {
                double min = string2Double(node.getMin());
                double max = string2Double(node.getMax());
                // A bound that `NullUtils` treats as null becomes an infinity, leaving that side
                // open-ended; the closed-min/closed-max flags are passed through unchanged.
                if (NullUtils.isNull(min)) {
                    min = Double.NEGATIVE_INFINITY;
                }
                if (NullUtils.isNull(max)) {
                    max = Double.POSITIVE_INFINITY;
                }
                groups.add(new CustomNumGroup(node.getGroupName(), min, node.isClosemin(), max, node.isClosemax()));
            }
        }
        return groups;
    }

    private static List<CustomGroup> getStringCustomGroups(List<CustomGroupValueContent> contents) {
        List<CustomGroup> groups = new ArrayList<CustomGroup>();
        for (CustomGroupValueContent node : contents) {
            List<CustomGroupValueItemBean> items = node.getContent();
            // Empty values stay in the member array at their positions and also set the null flag;
            // for example, values "a", "" give members ["a", ""] with the flag true.
            String[] members = new String[items.size()];
            boolean isContainNull = false;
            for (int i = 0; i < items.size(); i++) {
                String value = items.get(i).getValue();
                if (StringUtils.isEmpty(value)) {
                    isContainNull = true;
                }
                members[i] = value;
            }
            groups.add(new CustomStringGroup(node.getValue(), members, isContainNull));
        }
        return groups;
    }

    /**
     * Only a non-empty name enables the "other" group.
     */
    private static boolean isUsingOthers(String otherName) {
        return !StringUtils.isEmpty(otherName);
    }

    // Empty or unparsable input yields -Double.MAX_VALUE
    private static Double string2Double(String string) {
        try {
            if (StringUtils.isEmpty(string)) {
                return -Double.MAX_VALUE;
            }
            // `Double.parseDouble` trims surrounding whitespace and accepts forms such as "1e3";
            // other text throws and is mapped below.
            return Double.parseDouble(string);
        } catch (NumberFormatException ignore) {
            return -Double.MAX_VALUE;
        }
    }
}
