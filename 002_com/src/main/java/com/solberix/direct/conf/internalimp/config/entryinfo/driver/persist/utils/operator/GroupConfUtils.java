/*
 * Converts a group operator bean into its persisted configuration form by copying it field by
 * field into conf objects. parsrtoConf is the entry point. It maps the view and the dimension map,
 * and it passes the select-field map through without converting it. Each dimension's selected
 * values become single, double or custom-group value confs, chosen by a numeric type code. Custom
 * groups are then split by their own type code into number-auto, number-custom or string confs,
 * along with their nodes or details. Most helpers return null when NullUtils.isNull reports their
 * input as null, so absent parts stay null in the conf, and all methods are static with no shared
 * state.
 */
package com.solberix.direct.conf.internalimp.config.entryinfo.driver.persist.utils.operator;

import com.solberix.burger.api.bean.configuration.table.etl.operator.GroupBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupCustomGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupDoubleValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupSingleValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.ViewBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.CustomGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.CustomGroupValueContent;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.CustomGroupValueItemBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.NumberAutoGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.NumberCustomGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.NumberCustomGroupValueNodeBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.StringCustomGroupValueBean;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.group.DimensionBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.group.GroupBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.group.ViewBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.group.value.DimensionSelectValueConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.group.value.GroupCustomGroupValueBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.group.value.GroupDoubleValueBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.group.value.GroupSingleValueBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.group.value.custom.CustomGroupValueBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.group.value.custom.CustomGroupValueContentConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.group.value.custom.NumberAutoGroupValueBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.group.value.custom.NumberCustomGroupValueBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.group.value.custom.NumberCustomGroupValueNodeBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.group.value.custom.StringCustomGroupValueBeanConf;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class GroupConfUtils {

    /**
     * Both bean and bean.getValue() are dereferenced without a check, so they must be non-null.
     * The view and dimensions may be null, and then stay null in the conf.
     */
    public static GroupBeanConf parsrtoConf(GroupBean bean) {
        GroupBeanConf conf = new GroupBeanConf();
        conf.setView(parseViews(bean.getValue().getView()));
        conf.setDimensions(parseDimensions(bean.getValue().getDimensions()));
        conf.setSelectFieldMap(bean.getValue().getSelectFieldMap());
        return conf;
    }

    /**
     * Keys carry over unchanged, so each dimension conf sits under the same key as its source
     * bean. A null entry value maps to a null conf under that key. The result is a HashMap, so the
     * input order is not kept.
     */
    private static Map<String, DimensionBeanConf> parseDimensions(Map<String, DimensionValueBean> dimensions) {
        if (NullUtils.isNull(dimensions)) {
            return null;
        }
        Map<String, DimensionBeanConf> confMap = new HashMap<>();
        for (Map.Entry<String, DimensionValueBean> entry : dimensions.entrySet()) {
            confMap.put(entry.getKey(), parseDimensionValue(entry.getValue()));
        }
        return confMap;
    }

    /**
     * value.getSrc() is read twice without a check, so it must be non-null. The bean's id is
     * stored as valueId on the conf.
     */
    private static DimensionBeanConf parseDimensionValue(DimensionValueBean value) {
        if (NullUtils.isNull(value)) {
            return null;
        }
        DimensionBeanConf conf = new DimensionBeanConf();
        conf.setValueId(value.getId());
        conf.setTransferName(value.getTransferName());
        conf.setFieldId(value.getSrc().getFieldId());
        conf.setFieldName(value.getSrc().getFieldName());
        conf.setFieldType(value.getFieldType());
        conf.setName(value.getName());
        conf.setUsed(value.isUsed());
        conf.setValue(parseSelectValue(value.getValue()));
        return conf;
    }

    /**
     * The result holds one conf per recognized entry, in input order. An entry whose type is not
     * 1, 2 or 3 falls into the empty default branch and is left out, so types [1, 4, 3] yield just
     * two confs. The type code must match the bean's runtime subclass, or the cast throws
     * ClassCastException.
     */
    private static List<DimensionSelectValueConf> parseSelectValue(List<DimensionGroupValueBean> value) {
        if (NullUtils.isNull(value)) {
            return null;
        }
        List<DimensionSelectValueConf> valueConfs = new ArrayList<>();
        for (DimensionGroupValueBean selectValue : value) {
            // 1: single value, 2: double value, 3: custom group value
            switch (selectValue.getType()) {
                case 1:
                    valueConfs.add(getGroupSingleValueBeanConf((DimensionGroupSingleValueBean) selectValue));
                    break;
                case 2:
                    valueConfs.add(getGroupDoubleValueBeanConf((DimensionGroupDoubleValueBean) selectValue));
                    break;
                case 3:
                    valueConfs.add(getGroupCustomGroupValueBeanConf((DimensionGroupCustomGroupValueBean) selectValue));
                    break;
                default:
            }
        }
        return valueConfs;
    }

    /**
     * Only the value is copied, and a null bean gives a null conf.
     */
    public static GroupSingleValueBeanConf getGroupSingleValueBeanConf(DimensionGroupSingleValueBean bean) {
        if (NullUtils.isNull(bean)) {
            return null;
        }
        GroupSingleValueBeanConf conf = new GroupSingleValueBeanConf();
        conf.setValue(bean.getValue());
        return conf;
    }

    /**
     * Both the value and the child value are copied, and a null bean gives a null conf.
     */
    public static GroupDoubleValueBeanConf getGroupDoubleValueBeanConf(DimensionGroupDoubleValueBean bean) {
        if (NullUtils.isNull(bean)) {
            return null;
        }
        GroupDoubleValueBeanConf conf = new GroupDoubleValueBeanConf();
        conf.setChildValue(bean.getChildValue());
        conf.setValue(bean.getValue());
        return conf;
    }

    /**
     * There is no null check here, so bean must be non-null for getGroup and getValue to be called
     * on it.
     */
    public static GroupCustomGroupValueBeanConf getGroupCustomGroupValueBeanConf(DimensionGroupCustomGroupValueBean bean) {
        GroupCustomGroupValueBeanConf conf = new GroupCustomGroupValueBeanConf();
        // parseGroup returns null when the group is absent or its type code is unknown, so the
        // stored group can be null.
        conf.setGroup(parseGroup(bean.getGroup()));
        conf.setValue(bean.getValue());
        return conf;
    }

    /**
     * The type code picks the concrete conf class and must agree with the bean's runtime class for
     * the cast to succeed. Any other code returns null.
     */
    private static CustomGroupValueBeanConf parseGroup(CustomGroupValueBean group) {
        if (NullUtils.isNull(group)) {
            return null;
        }
        // 1: number auto group, 2: number custom group, 3: string custom group
        switch (group.getType()) {
            // Auto grouping carries only the interval and the min and max bounds, with no node
            // list.
            case 1: {
                NumberAutoGroupValueBeanConf auto = new NumberAutoGroupValueBeanConf();
                NumberAutoGroupValueBean autoBean = (NumberAutoGroupValueBean) group;
                auto.setGroupInterval(autoBean.getGroupInterval());
                auto.setMax(autoBean.getMax());
                auto.setMin(autoBean.getMin());
                return auto;
            }
            // Custom numeric grouping keeps the bounds and the useOther flag, and converts its
            // node list through parseNodes.
            case 2: {
                NumberCustomGroupValueBeanConf custom = new NumberCustomGroupValueBeanConf();
                NumberCustomGroupValueBean customBean = (NumberCustomGroupValueBean) group;
                custom.setMax(customBean.getMax());
                custom.setMin(customBean.getMin());
                custom.setUseOther(customBean.getUseOther());
                custom.setNodes(parseNodes(customBean.getNodes()));
                return custom;
            }
            // String grouping has no bounds, only the useOther flag and the detail list from
            // parseDetails.
            case 3: {
                StringCustomGroupValueBeanConf string = new StringCustomGroupValueBeanConf();
                StringCustomGroupValueBean stringBean = (StringCustomGroupValueBean) group;
                string.setUseOther(stringBean.getUseOther());
                string.setDetails(parseDetails(stringBean.getDetails()));
                return string;
            }
            default:
                return null;
        }
    }

    /**
     * Each content's item list is flattened to just the item values, so the item beans themselves
     * are not kept. For example, items with values "a" and "b" become the list ["a", "b"].
     * content.getContent() must be non-null for the stream call.
     */
    private static List<CustomGroupValueContentConf> parseDetails(List<CustomGroupValueContent> details) {
        if (NullUtils.isNull(details)) {
            return null;
        }
        List<CustomGroupValueContentConf> confs = new ArrayList<>();
        for (CustomGroupValueContent content : details) {
            CustomGroupValueContentConf conf = new CustomGroupValueContentConf();
            conf.setValueId(content.getId());
            conf.setValue(content.getValue());
            conf.setContent(content.getContent().stream().map(CustomGroupValueItemBean::getValue).collect(Collectors.toList()));
            confs.add(conf);
        }
        return confs;
    }

    /**
     * One node conf is built per node, in input order. The closemax and closemin getters feed
     * closeMax and closeMin, and the node id becomes valueId.
     */
    private static List<NumberCustomGroupValueNodeBeanConf> parseNodes(List<NumberCustomGroupValueNodeBean> nodes) {
        if (NullUtils.isNull(nodes)) {
            return null;
        }
        List<NumberCustomGroupValueNodeBeanConf> confs = new ArrayList<>();
        for (NumberCustomGroupValueNodeBean node : nodes) {
            NumberCustomGroupValueNodeBeanConf conf = new NumberCustomGroupValueNodeBeanConf();
            conf.setCloseMax(node.isClosemax());
            conf.setCloseMin(node.isClosemin());
            conf.setGroupName(node.getGroupName());
            conf.setMax(node.getMax());
            conf.setMin(node.getMin());
            conf.setValid(node.isValid());
            conf.setValueId(node.getId());
            confs.add(conf);
        }
        return confs;
    }

    /**
     * The dimension and the views are copied as given.
     */
    private static ViewBeanConf parseViews(ViewBean view) {
        if (NullUtils.isNull(view)) {
            return null;
        }
        ViewBeanConf conf = new ViewBeanConf();
        conf.setDimension(view.getDimension());
        conf.setViews(view.getViews());
        return conf;
    }
}
