/*
 * Builds CustomGroupColumn grouping criteria from grouping configuration beans. One set of
 * overloads takes beans from the add.group package, whose bounds arrive as strings and are parsed
 * by string2Double. The other set takes beans from the group.custom package, whose numeric bounds
 * are used directly. Auto numeric grouping goes to
 * CustomGroupBeanTranslator.getAutoCustomGroupCol. Custom groups become one CustomNumGroup per
 * valid node or one CustomStringGroup per content entry, and the useOther name both enables and
 * names the leftover bucket.
 */
package com.solberix.burger.etl.impl.translator;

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
    /**
     * An empty or unparsable interval, min or max becomes -Double.MAX_VALUE before being passed
     * on; for example, a min of "" becomes about -1.8e308.
     */
    public static CustomGroupColumn getCustomGroupCol(NumberAutoGroupValueBean valueBean){
        double groupInterval = string2Double(valueBean.getGroupInterval());
        double min = string2Double(valueBean.getMin());
        double max = string2Double(valueBean.getMax());
        return CustomGroupBeanTranslator.getAutoCustomGroupCol(groupInterval, min, max);
    }
    /**
     * The useOther string serves as both the on/off flag and the name of the leftover bucket.
     */
    public static CustomGroupColumn getCustomGroupCol(NumberCustomGroupValueBean valueBean){
        List<NumberCustomGroupValueNodeBean> nodes = valueBean.getNodes();
        List<CustomGroup> groups = getNumberCustomGroups(nodes);
        String otherName = valueBean.getUseOther();
        boolean isUsingOthers = isUsingOthers(otherName);
        return CustomGroupColumn.create(groups,isUsingOthers,otherName);
    }
    public static CustomGroupColumn getCustomGroupCol(StringCustomGroupValueBean valueBean){
        List<CustomGroupValueContent> contents = valueBean.getDetails();
        List<CustomGroup> groups = getStringCustomGroups(contents);
        String otherName = valueBean.getUseOther();
        boolean isUsingOthers = isUsingOthers(otherName);
        return CustomGroupColumn.create(groups,isUsingOthers,otherName);

    }

    /**
     * Fully qualified because this bean shares its simple name with the imported add.group type;
     * its getters already return numbers, so nothing is parsed.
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

    /**
     * 获取数字的自定义组
     */

    private static List<CustomGroup> getNumberCustomGroups(List<NumberCustomGroupValueNodeBean> nodes) {
        // Nodes for which isValid is false are skipped entirely, so the result may hold fewer
        // groups than there are nodes.
        List<CustomGroup> groups = new ArrayList<CustomGroup>();
        for (NumberCustomGroupValueNodeBean node : nodes) {
            if (node.isValid()) {
                double min = string2Double(node.getMin());
                double max = string2Double(node.getMax());
                // When NullUtils reports a parsed bound as null, that side is widened to infinity
                // and the group becomes open-ended there.
                if (NullUtils.isNull(min)) {
                    min = Double.NEGATIVE_INFINITY;
                }
                if (NullUtils.isNull(max)) {
                    max = Double.POSITIVE_INFINITY;
                }
                // Whether each bound is inclusive comes from the node's closemin and closemax
                // flags.
                groups.add(new CustomNumGroup(node.getGroupName(), min, node.isClosemin(), max, node.isClosemax()));
            }
        }
        return groups;
    }

    private static List<CustomGroup> getStringCustomGroups(List<CustomGroupValueContent> contents) {
        List<CustomGroup> groups = new ArrayList<CustomGroup>();
        // Each content entry becomes one group named by its value, with members in item order; an
        // entry with no items gives a group with zero members.
        for (CustomGroupValueContent node : contents) {
            List<CustomGroupValueItemBean> items = node.getContent();
            String[] members = new String[items.size()];
            for (int i =0;i<items.size();i++){
                members[i] = items.get(i).getValue();
            }
            groups.add(new CustomStringGroup(node.getValue(),members));
        }
        return groups;
    }

    private static boolean isUsingOthers(String otherName) {
        // An empty name turns the leftover bucket off.
        return !StringUtils.isEmpty(otherName);
    }

    /**
     * Empty and malformed input both map to -Double.MAX_VALUE, so the two cannot be told apart
     * afterwards. Double.parseDouble trims surrounding whitespace, so " 2.5 " parses as 2.5, while
     * "abc" falls into the catch.
     */
    private static Double string2Double(String string) {
        try {
            if (StringUtils.isEmpty(string)) {
                return -Double.MAX_VALUE;
            }
            return Double.parseDouble(string);
        } catch (NumberFormatException ignore) {
            return -Double.MAX_VALUE;
        }
    }
}
