/*
 * Root of the filter tree: Jackson passes the filterType property to
 * WarningFilterBeanTypeIdResolver to choose the concrete class, and visible = true still fills
 * getFilterType.
 */
package com.solberix.provider.impl.decision.warning.bean;

import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

//所有和筛选器直接相关的类型
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "filterType", visible = true)
@JsonTypeIdResolver(WarningFilterBeanTypeIdResolver.class)
public interface WarningFilterBean {

     int getFilterType();

     <T> T accept(WarningFilterBeanVisitor<T> visitor);
}
