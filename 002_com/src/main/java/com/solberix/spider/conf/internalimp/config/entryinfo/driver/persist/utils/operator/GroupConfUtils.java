/*
 * Converts a grouping-operator bean from the API layer into the config-layer GroupBeanConf by
 * walking its nested parts (the view, the dimension map, each dimension's selected values and any
 * custom grouping rule) and building a matching Conf object at each level. The private parse
 * helpers each handle one level of nesting and return null when NullUtils.isNull flags their
 * input, so an absent part stays absent instead of becoming empty. Polymorphic values are told
 * apart by a numeric getType() code and cast to the matching subclass before conversion. No state
 * is kept between calls, and the methods can be called in any order.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.utils.operator;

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
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group.DimensionBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group.GroupBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group.ViewBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group.value.DimensionSelectValueConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group.value.GroupCustomGroupValueBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group.value.GroupDoubleValueBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group.value.GroupSingleValueBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group.value.custom.CustomGroupValueBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group.value.custom.CustomGroupValueContentConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group.value.custom.NumberAutoGroupValueBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group.value.custom.NumberCustomGroupValueBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group.value.custom.NumberCustomGroupValueNodeBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group.value.custom.StringCustomGroupValueBeanConf;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class GroupConfUtils {

    /**
     * Entry point; bean.getValue() is read three times and must be non-null, and each part is
     * handed to its own helper. The select field map is stored as returned, with no conversion.
     */
    public static GroupBeanConf parsrtoConf(GroupBean bean) {
        GroupBeanConf conf = new GroupBeanConf();
        conf.setView(parseViews(bean.getValue().getView()));
        conf.setDimensions(parseDimensions(bean.getValue().getDimensions()));
        conf.setSelectFieldMap(bean.getValue().getSelectFieldMap());
        return conf;
    }

    /**
     * Keeps the source keys unchanged, so each dimension key maps to the converted form of the
     * same dimension.
     */
    private static Map<String, DimensionBeanConf> parseDimensions(Map<String, DimensionValueBean> dimensions) {
        if (NullUtils.isNull(dimensions)) {
            return null;
        }
        // A HashMap does not keep the iteration order of the source map, so callers must look
        // dimensions up by key rather than rely on order.
        Map<String, DimensionBeanConf> confMap = new HashMap<String, DimensionBeanConf>();
        for (Map.Entry<String, DimensionValueBean> entry : dimensions.entrySet()) {
            // A null dimension value is stored as a null entry under its key, because
            // parseDimensionValue returns null for it.
            confMap.put(entry.getKey(), parseDimensionValue(entry.getValue()));
        }
        return confMap;
    }

    private static DimensionBeanConf parseDimensionValue(DimensionValueBean value) {
        if (NullUtils.isNull(value)) {
            return null;
        }
        DimensionBeanConf conf = new DimensionBeanConf();
        conf.setValueId(value.getId());
        conf.setTransferName(value.getTransferName());
        // The field id and name come from the nested source object, while the field type is read
        // from the dimension itself.
        conf.setFieldId(value.getSrc().getFieldId());
        conf.setFieldName(value.getSrc().getFieldName());
        conf.setFieldType(value.getFieldType());
        conf.setName(value.getName());
        conf.setUsed(value.isUsed());
        conf.setValue(parseSelectValue(value.getValue()));
        return conf;
    }

    /**
     * Output follows input order, but only elements with type codes 1, 2 and 3 are added. For an
     * input whose types are [1, 4, 3], the result holds two entries.
     */
    private static List<DimensionSelectValueConf> parseSelectValue(List<DimensionGroupValueBean> value) {
        if (NullUtils.isNull(value)) {
            return null;
        }
        List<DimensionSelectValueConf> valueConfs = new ArrayList<DimensionSelectValueConf>();
        for (DimensionGroupValueBean selectValue : value) {
            // The type code picks both the subclass to cast to and the converter. A code that does
            // not match the object's real class makes the cast throw ClassCastException.
            switch (selectValue.getType()) {
                // single value
                case 1:
                    valueConfs.add(getGroupSingleValueBeanConf((DimensionGroupSingleValueBean) selectValue));
                    break;
                // value with child value
                case 2:
                    valueConfs.add(getGroupDoubleValueBeanConf((DimensionGroupDoubleValueBean) selectValue));
                    break;
                // custom group value
                case 3:
                    valueConfs.add(getGroupCustomGroupValueBeanConf((DimensionGroupCustomGroupValueBean) selectValue));
                    break;
            }
        }
        return valueConfs;
    }

    /**
     * Public so callers can convert a single-value entry directly; only the value is carried over.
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
     * Carries over both the value and its child value unchanged.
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
     * Unlike its siblings, this converter has no null guard of its own. The nested grouping rule
     * goes through parseGroup, which picks the concrete Conf type.
     */
    public static GroupCustomGroupValueBeanConf getGroupCustomGroupValueBeanConf(DimensionGroupCustomGroupValueBean bean) {
        GroupCustomGroupValueBeanConf conf = new GroupCustomGroupValueBeanConf();
        conf.setGroup(parseGroup(bean.getGroup()));
        conf.setValue(bean.getValue());
        return conf;
    }

    /**
     * Returns one of three Conf subclasses chosen by the group's type code. A null group, or a
     * code other than 1, 2 or 3, yields null.
     */
    private static CustomGroupValueBeanConf parseGroup(CustomGroupValueBean group) {
        if (NullUtils.isNull(group)) {
            return null;
        }
        switch (group.getType()) {
            // automatic numeric grouping
            case 1:
                // Automatic numeric grouping keeps only the interval and the min/max range, with
                // no explicit nodes.
                NumberAutoGroupValueBeanConf auto = new NumberAutoGroupValueBeanConf();
                NumberAutoGroupValueBean autoBean = (NumberAutoGroupValueBean) group;
                auto.setGroupInterval(autoBean.getGroupInterval());
                auto.setMax(autoBean.getMax());
                auto.setMin(autoBean.getMin());
                return auto;
            // custom numeric grouping
            case 2:
                NumberCustomGroupValueBeanConf custom = new NumberCustomGroupValueBeanConf();
                NumberCustomGroupValueBean customBean = (NumberCustomGroupValueBean) group;
                custom.setMax(customBean.getMax());
                custom.setMin(customBean.getMin());
                custom.setUseOther(customBean.getUseOther());
                // Custom numeric grouping also carries its explicit list of nodes, converted in
                // order by parseNodes.
                custom.setNodes(parseNodes(customBean.getNodes()));
                return custom;
            // custom string grouping
            case 3:
                StringCustomGroupValueBeanConf string = new StringCustomGroupValueBeanConf();
                StringCustomGroupValueBean stringBean = (StringCustomGroupValueBean) group;
                string.setUseOther(stringBean.getUseOther());
                // String grouping keeps the useOther flag and its list of named groups, converted
                // by parseDetails.
                string.setDetails(parseDetails(stringBean.getDetails()));
                return string;
        }
        return null;
    }

    /**
     * Turns each named string group into a Conf holding its id, its value and a flat list of
     * member values.
     */
    private static List<CustomGroupValueContentConf> parseDetails(List<CustomGroupValueContent> details) {
        if (NullUtils.isNull(details)) {
            return null;
        }
        List<CustomGroupValueContentConf> confs = new ArrayList<CustomGroupValueContentConf>();
        for (CustomGroupValueContent content : details) {
            CustomGroupValueContentConf conf = new CustomGroupValueContentConf();
            conf.setValueId(content.getId());
            conf.setValue(content.getValue());
            // Flattens the item beans to their values in order. Items with values "a" and "b"
            // become ["a", "b"]. This line needs getContent() to return a list.
            conf.setContent(content.getContent().stream().map(CustomGroupValueItemBean::getValue).collect(Collectors.toList()));
            confs.add(conf);
        }
        return confs;
    }

    /**
     * Copies each numeric node field by field, keeping list order. The closemax/closemin getters
     * map to setCloseMax/setCloseMin.
     */
    private static List<NumberCustomGroupValueNodeBeanConf> parseNodes(List<NumberCustomGroupValueNodeBean> nodes) {
        if (NullUtils.isNull(nodes)) {
            return null;
        }
        List<NumberCustomGroupValueNodeBeanConf> confs = new ArrayList<NumberCustomGroupValueNodeBeanConf>();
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
     * Copies the view's dimension and views as they are returned, with no per-element conversion.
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
