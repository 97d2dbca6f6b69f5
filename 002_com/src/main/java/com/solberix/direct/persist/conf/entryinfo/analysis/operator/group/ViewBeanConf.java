/*
 * Keeps two string lists, dimension and views, in configuration holders and copies both into a
 * ViewBean through toBean. GroupBeanConf calls toBean when it builds its GroupValueBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.group;

import com.solberix.burger.api.bean.configuration.table.etl.operator.group.ViewBean;
import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;
import com.fr.config.utils.UniqueKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ViewBeanConf extends UniqueKey {
	@Identifier("dimension")
	private ColConf<Collection<String>> dimension;
	@Identifier("views")
	private ColConf<Collection<String>> views;

	/**
	 * Both lists start empty, so a fresh instance converts into a ViewBean holding two empty
	 * lists.
	 */
	public ViewBeanConf() {
		dimension = Holders.collection(new ArrayList<>(), String.class);
		views = Holders.collection(new ArrayList<>(), String.class);
	}

	public void setDimension(List<String> dimension) {
		this.dimension.set(dimension);
	}

	public List<String> getDimension() {
		return (List<String>) dimension.get();
	}

	public void setViews(List<String> views) {
		this.views.set(views);
	}

	public List<String> getViews() {
		return (List<String>) views.get();
	}

	/**
	 * The lists are passed straight to the bean, with no copy made in this method.
	 */
	public ViewBean toBean() {
		ViewBean bean = new ViewBean();
		bean.setViews(getViews());
		bean.setDimension(getDimension());
		return bean;
	}
}
