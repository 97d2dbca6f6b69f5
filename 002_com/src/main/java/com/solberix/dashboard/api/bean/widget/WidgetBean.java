/*
 * Common contract for dashboard widget beans, whose numeric type decides the concrete class when
 * JSON is read.
 */
package com.solberix.dashboard.api.bean.widget;

import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;
import com.solberix.dashboard.api.bean.widget.style.Bounds;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * The type id is the existing type property, turned into a class by WidgetBeanTypeIdResolver; a
 * missing type, or one that resolver maps to null, falls back to TableWidgetBean. Unknown JSON
 * fields are skipped and null fields are not written.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", defaultImpl = TableWidgetBean.class)
@JsonTypeIdResolver(WidgetBeanTypeIdResolver.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public interface WidgetBean {
	String getWid();

	int getType();

	<T> T accept(WidgetBeanVisitor<T> visitor);

	String getName();

	void setName(String name);

	String getReportId();

	String getReportName();

	String getUserId();

	void setUserId(String userId);

	String getUserName();

	void setUserName(String userName);

	String getTableName();

	long getTimeStamp();


	Bounds getBounds();
}
