/*
 * Contract for building a widget's relation info from a table id, the selected values and a limit.
 */
package com.solberix.base.direct.impl.generator.entity;

import com.solberix.api.criterion.limit.Limit;
import com.solberix.base.api.generator.entity.WidgetRelationInfo;

import java.util.List;

public interface WidgetRelationGenerator {

    WidgetRelationInfo getRelationInfo(String tableId, List<String> selectedValues, Limit limit);
}
