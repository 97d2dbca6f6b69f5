/*
 * Holds the self-circle expansion settings as a map from origin table id to its circle context.
 * Equality and hashing depend only on that map, so two properties holding equal maps compare and
 * hash alike.
 */
package com.solberix.base.spider.cricle;

import com.solberix.api.datamodel.circle.CircleContext;
import com.fr.stable.AssistUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 自关联属性
 */
public class SelfCircleProperty {
    /**
     * 自关联展开设置的上下文，原始表Id -> 自关联展开设置上下文
     */
    private Map<String, CircleContext> circleContextMap = new HashMap<>();

    public Map<String, CircleContext> getCircleContextMap() {
        return circleContextMap;
    }

    /**
     * The given map is stored as is, and this is returned for chaining.
     */
    public SelfCircleProperty setCircleContextMap(Map<String, CircleContext> circleContextMap) {
        this.circleContextMap = circleContextMap;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SelfCircleProperty
                && AssistUtils.equals(circleContextMap, ((SelfCircleProperty) obj).circleContextMap);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(circleContextMap);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
