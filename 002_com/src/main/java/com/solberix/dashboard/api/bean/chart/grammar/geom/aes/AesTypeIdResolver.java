/*
 * Jackson type-id resolver for Aes. On write, it takes the id from the aesthetic's type string; on
 * read, it parses the "type" string into an AesType and maps that constant onto its concrete Aes
 * subclass, which Jackson then instantiates.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom.aes;

import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.color.ColorAes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.color.HeatColorAes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.gauge.GaugePointerAes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.gauge.GaugeTargetAes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.granularity.GranularityAes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.label.LabelAes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.line.LineConnectAes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.pie.PieAngleAes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.size.SizeAes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.symbol.SymbolAes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.text.TextAes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.tooltip.TooltipAes;
import com.solberix.dashboard.api.bean.widget.AbstractBeanTypeResolver;
import com.fr.general.GeneralUtils;
import com.fr.third.fasterxml.jackson.databind.DatabindContext;
import com.fr.third.fasterxml.jackson.databind.JavaType;
import com.fr.third.fasterxml.jackson.databind.type.SimpleType;

public class AesTypeIdResolver extends AbstractBeanTypeResolver {

    @Override
    public String idFromValue(Object o) {
        Aes v = (Aes) o;
        // The id is the AesType string, the same value @JsonValue writes for the existing type
        // property, so writing and reading use one form.
        return GeneralUtils.objectToString(v.getStringType());
    }

    @Override
    public JavaType typeFromId(DatabindContext context, String id) {
        // Because parse falls back to COLOR, an unknown id such as "foo" deserialises as ColorAes
        // instead of raising an error. A known id, for example "heatColor", becomes HEAT_COLOR and
        // so HeatColorAes.
        AesType beanType = AesType.parse(id);
        Class<?> classByType = getClassByType(beanType);
        // A null class gives a null JavaType instead of a constructed one.
        return null == classByType ? null : SimpleType.construct(classByType);
    }

    /**
     * Each of the twelve AesType constants has its own case, so any constant added to AesType
     * needs a case here or it reaches the default null.
     */
    private Class<?> getClassByType(AesType beanType) {
        switch (beanType) {
            case COLOR:
                return ColorAes.class;
            case HEAT_COLOR:
                return HeatColorAes.class;
            case GAUGE_POINTER:
                return GaugePointerAes.class;
            case GAUGE_TARGET:
                return GaugeTargetAes.class;
            case GRANULARITY:
                return GranularityAes.class;
            case LABEL:
                return LabelAes.class;
            case LINE_CONNECT:
                return LineConnectAes.class;
            case PIE_ANGLE:
                return PieAngleAes.class;
            case SIZE:
                return SizeAes.class;
            case SYMBOL:
                return SymbolAes.class;
            case TEXT:
                return TextAes.class;
            case TOOLTIP:
                return TooltipAes.class;
            // Not reached for the current constants.
            default:
                return null;
        }
    }
}
