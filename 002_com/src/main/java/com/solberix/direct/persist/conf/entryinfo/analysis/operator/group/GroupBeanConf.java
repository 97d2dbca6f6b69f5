/*
 * Configures a grouping operator with three holders: a map from key to DimensionBeanConf, a map
 * from key to a wrapped select-field string, and a ViewBeanConf. getOperatorBean builds a
 * GroupBean and fills the shared properties through setCommonProperties. It then converts the
 * view, every dimension and the select-field map into one GroupValueBean. The select-field strings
 * are stored as SelectFieldMapValue objects and unwrapped on read, so callers only ever pass and
 * receive String-to-String maps.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.group;

import com.solberix.burger.api.bean.configuration.table.etl.operator.GroupBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.GroupValueBean;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.AbstractOperatorBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.group.value.SelectFieldMapValue;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectMapConf;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class GroupBeanConf extends AbstractOperatorBeanConf {

	/**
	 * This map starts as an empty HashMap, and getOperatorBean converts its entries in the stored
	 * map's iteration order.
	 */
	@Identifier("dimensions")
	private ObjectMapConf<Map<String, DimensionBeanConf>> dimensions;

	@Identifier("selectFieldMap")
	private ObjectMapConf<Map<String, SelectFieldMapValue>> selectFieldMap;

	@Identifier("view")
	private Conf<ViewBeanConf> view;

	public GroupBeanConf() {
		dimensions = Holders.objMap(new HashMap<String, DimensionBeanConf>(), String.class, DimensionBeanConf.class, true);
		selectFieldMap = Holders.objMap(new HashMap<String, SelectFieldMapValue>(), String.class, SelectFieldMapValue.class);
		// The view starts as an empty ViewBeanConf rather than null, and getOperatorBean calls
		// toBean on it directly.
		view = Holders.obj(new ViewBeanConf(), ViewBeanConf.class);
	}


	public void setDimensions(Map<String, DimensionBeanConf> dimensions) {
		this.dimensions.set(dimensions);
	}

	public Map<String, DimensionBeanConf> getDimensions() {
		return dimensions.get();
	}

	public void setView(ViewBeanConf view) {
		this.view.set(view);
	}

	public ViewBeanConf getView() {
		return view.get();
	}

	/**
	 * Builds a new LinkedHashMap on each call by unwrapping every stored SelectFieldMapValue. For
	 * example, a stored entry a mapped to a wrapper holding x reads back as a mapped to x.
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
	 * Wraps each string in a fresh SelectFieldMapValue and replaces the whole stored map, so keys
	 * missing from the argument are dropped; a null argument throws NullPointerException at
	 * keySet.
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

	/**
	 * setCommonProperties fills the GroupBean before its value is attached. Each dimension is
	 * converted by its own toBean and kept under the same key in a LinkedHashMap, which keeps the
	 * stored map's iteration order.
	 */
	@Override
	public OperatorBean getOperatorBean() {
		GroupBean bean = new GroupBean();
		setCommonProperties(bean);
		GroupValueBean valueBean = new GroupValueBean();
		valueBean.setView(getView().toBean());
		Map<String, DimensionBeanConf> confMap = getDimensions();
		LinkedHashMap<String, DimensionValueBean> beanMap = new LinkedHashMap<String, DimensionValueBean>();
		for (Map.Entry<String, DimensionBeanConf> entry : confMap.entrySet()) {
			beanMap.put(entry.getKey(), entry.getValue().toBean());
		}
		valueBean.setDimensions(beanMap);
		valueBean.setSelectFieldMap(getSelectFieldMap());
		bean.setValue(valueBean);
		return bean;
	}
}
