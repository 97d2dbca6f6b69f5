/*
 * Configures a group operator as a map of dimensions keyed by string, a map of select fields and a
 * view, and builds a GroupBean from them in getOperatorBean. Select fields are stored as
 * SelectFieldMapValue wrappers around a string: setSelectFieldMap wraps plain strings and
 * getSelectFieldMap unwraps them. getOperatorBean first applies the inherited common properties.
 * It then converts the view, every dimension and the select-field map into a GroupValueBean, which
 * becomes the bean's value.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group;

import com.solberix.burger.api.bean.configuration.table.etl.operator.GroupBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.GroupValueBean;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.AbstractOperatorBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group.value.SelectFieldMapValue;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectMapConf;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class GroupBeanConf extends AbstractOperatorBeanConf {

    @Identifier("dimensions")
    private ObjectMapConf<Map<String, DimensionBeanConf>> dimensions = Holders.objMap(new HashMap<String, DimensionBeanConf>(), String.class, DimensionBeanConf.class, true);

    @Identifier("selectFieldMap")
    private ObjectMapConf<Map<String, SelectFieldMapValue>> selectFieldMap = Holders.objMap(new HashMap<String, SelectFieldMapValue>(), String.class, SelectFieldMapValue.class);

    @Identifier("view")
    private Conf<ViewBeanConf> view = Holders.obj(new ViewBeanConf(), ViewBeanConf.class);

    public void setDimensions(Map<String, DimensionBeanConf> dimensions) {
        this.dimensions.set(dimensions);
    }

    public Map<String, DimensionBeanConf> getDimensions() {
        return this.dimensions.get();
    }

    public void setView(ViewBeanConf view) {
        this.view.set(view);
    }

    public ViewBeanConf getView() {
        return this.view.get();
    }

    /**
     * Returns a new map on each call, so changes to it do not reach the stored configuration. Its
     * order follows the stored map's key iteration, which for the HashMap default is not insertion
     * order; an empty stored map gives an empty result.
     */
    public LinkedHashMap<String, String> getSelectFieldMap() {
        LinkedHashMap<String, String> ret = new LinkedHashMap<String, String>();
        Map<String, SelectFieldMapValue> selectValueMap = selectFieldMap.get();
        for (Iterator<String> it = selectValueMap.keySet().iterator(); it.hasNext(); ) {
            String key = it.next();
            SelectFieldMapValue selectFieldMapValue = selectValueMap.get(key);
            String value = selectFieldMapValue.getSelectFieldMap();
            ret.put(key, value);
        }
        return ret;

    }

    /**
     * Replaces the whole stored map with a fresh HashMap of wrappers, so keys missing from the
     * argument are dropped; for example, {"a":"x"} is stored as key a mapped to a wrapper holding
     * x.
     */
    public void setSelectFieldMap(Map<String, String> selectFieldMap) {
        Map<String, SelectFieldMapValue> saveMap = new HashMap<String, SelectFieldMapValue>();
        for (Iterator<String> it = selectFieldMap.keySet().iterator(); it.hasNext(); ) {
            String key = it.next();
            String value = selectFieldMap.get(key);
            SelectFieldMapValue mapValue = new SelectFieldMapValue();
            mapValue.setSelectFieldMap(value);
            saveMap.put(key, mapValue);

        }
        this.selectFieldMap.set(saveMap);
    }

    @Override
    public OperatorBean getOperatorBean() {
        GroupBean bean = new GroupBean();
        this.setCommonProperties(bean);
        GroupValueBean valueBean = new GroupValueBean();
        valueBean.setView(this.getView().toBean());
        Map<String, DimensionBeanConf> confMap = this.getDimensions();
        // The LinkedHashMap keeps the dimensions in the order the configured map iterates them.
        LinkedHashMap<String, DimensionValueBean> beanMap = new LinkedHashMap<String, DimensionValueBean>();
        for (Map.Entry<String, DimensionBeanConf> entry : confMap.entrySet()) {
            beanMap.put(entry.getKey(), entry.getValue().toBean());
        }
        valueBean.setDimensions(beanMap);
        valueBean.setSelectFieldMap(this.getSelectFieldMap());
        bean.setValue(valueBean);
        return bean;
    }
}
