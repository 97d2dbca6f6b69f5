/*
 * Describes the calculation attached to a dimension. Jackson reads its "type" property and passes
 * it to WidgetTargetCalculationTypeReSolver to pick an implementation, and falls back to
 * WidgetTargetNoParamCalculationType. Because visible is true, the type value is also handed to
 * the implementation's own property. Callers act on the concrete kind by passing a
 * WidgetTargetCalculationTypeVisitor to accept.
 */
package com.solberix.dashboard.api.bean.widget.dimension;

import com.solberix.dashboard.api.bean.widget.dimension.calculation.WidgetTargetCalculationTypeReSolver;
import com.solberix.dashboard.api.bean.widget.dimension.calculation.WidgetTargetCalculationTypeVisitor;
import com.solberix.dashboard.api.bean.widget.dimension.calculation.WidgetTargetNoParamCalculationType;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type",
        visible = true,
        defaultImpl = WidgetTargetNoParamCalculationType.class
)
@JsonTypeIdResolver(WidgetTargetCalculationTypeReSolver.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public interface WidgetTargetCalculationType {

    /**
     * Supplies the "type" value that is written out. With EXISTING_PROPERTY, Jackson writes no
     * separate type id.
     */
    int getType();

    <T> T accept(WidgetTargetCalculationTypeVisitor<T> visitor);

}
