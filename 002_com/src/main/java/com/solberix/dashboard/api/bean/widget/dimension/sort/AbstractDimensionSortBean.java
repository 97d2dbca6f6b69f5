/*
 * Polymorphic contract for dimension sort beans: each implementation reports a type code and
 * accepts a DimensionSortBeanVisitor. Jackson reads the existing type property through
 * DimensionSortBeanTypeIdResolver to pick the concrete class, falling back to
 * DimensionTargetSortBean.
 */
package com.solberix.dashboard.api.bean.widget.dimension.sort;

import com.solberix.dashboard.api.bean.widget.dimension.group.DimensionSortBeanVisitor;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * visible = true also passes the type value on to the bean, which DimensionTargetSortBean keeps
 * through setType.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", visible = true, defaultImpl = DimensionTargetSortBean.class)
@JsonTypeIdResolver(DimensionSortBeanTypeIdResolver.class)
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public interface AbstractDimensionSortBean {
    /**
     * 获取维度排序对象类型
     *
     * @return 返回类型dsl
     */
    public int getType();

    /**
     * 自定义对象中内容
     *
     * @param visitor 访问者
     * @param <T>     访问者访问的对象类型
     * @return 访问结果
     */
    public <T> T accept(DimensionSortBeanVisitor<T> visitor);
}
