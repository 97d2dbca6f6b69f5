/*
 * Contract for producing a widget's relation info from its id, the ids of triggering widgets and a
 * row limit.
 */
package com.solberix.base.spider.impl.generator.entity;

import com.solberix.api.criterion.limit.Limit;
import com.solberix.base.api.generator.entity.WidgetRelationInfo;

import java.util.List;

public interface WidgetRelationGenerator {
    WidgetRelationInfo getRelationInfo(String widgetId, List<String> triggerWidgetIds, Limit rowLimit);

}
