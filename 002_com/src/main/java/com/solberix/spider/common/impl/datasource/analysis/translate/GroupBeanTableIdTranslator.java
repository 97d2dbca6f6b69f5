/*
 * Rewrites field ids inside a group operator's GroupValueBean. translate() rebuilds the dimension
 * map and the select-field map, each as a new LinkedHashMap that keeps the original key order, and
 * passes ids through the inherited transferFieldId. A null-reported value leaves the bean
 * untouched.
 */
package com.solberix.spider.common.impl.datasource.analysis.translate;

import com.solberix.burger.api.bean.configuration.table.etl.operator.GroupBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionSrcValue;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.GroupValueBean;
import com.solberix.utils.data.NullUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class GroupBeanTableIdTranslator extends AbstractOperatorTableIdTranslator {
    private GroupBean groupBean;

    public GroupBeanTableIdTranslator(String tableName, GroupBean groupBean, String oldTableName) {
        super(tableName, oldTableName);
        this.groupBean = groupBean;
    }

    @Override
    public OperatorBean translate() {
        GroupValueBean value = groupBean.getValue();
        if (!NullUtils.isNull(value)) {
            value.setDimensions(translateDimensionValueMap(value.getDimensions()));
            value.setSelectFieldMap(translateSelectFieldMap(value.getSelectFieldMap()));
            groupBean.setValue(value);
        }
        return groupBean;
    }


    /**
     * Only map values are translated and keys are copied unchanged, unlike the join translator,
     * which translates both. Example: {name -> f1} becomes {name -> transferFieldId(f1)}.
     */
    private LinkedHashMap<String, String> translateSelectFieldMap(Map<String, String> selectFieldMap) {
        if (NullUtils.isNull(selectFieldMap)) {
            return null;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> entry : selectFieldMap.entrySet()) {
            map.put(entry.getKey(), transferFieldId(entry.getValue()));
        }
        return map;
    }

    /**
     * Returns null for a null-reported input even though an empty map is created first. Otherwise
     * keys are kept and each DimensionValueBean is edited in place.
     */
    private LinkedHashMap<String, DimensionValueBean> translateDimensionValueMap(LinkedHashMap<String, DimensionValueBean> dimensions) {
        LinkedHashMap<String, DimensionValueBean> map = new LinkedHashMap<String, DimensionValueBean>();
        if (NullUtils.isNull(dimensions)) {
            return null;
        }
        for (Map.Entry<String, DimensionValueBean> entry : dimensions.entrySet()) {
            map.put(entry.getKey(), translateDimensionValue(entry.getValue()));
        }
        return map;
    }

    /**
     * Two ids are translated for each dimension: the dimension's own id and the field id of its
     * src. The src is read without a null check, so it must be present.
     */
    private DimensionValueBean translateDimensionValue(DimensionValueBean dimensionValueBean) {
        dimensionValueBean.setId(transferFieldId(dimensionValueBean.getId()));
        DimensionSrcValue src = dimensionValueBean.getSrc();
        src.setFieldId(transferFieldId(src.getFieldId()));
        dimensionValueBean.setSrc(src);
        return dimensionValueBean;
    }
}
