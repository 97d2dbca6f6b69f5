/*
 * Abstract base for aesthetic mappings in chart geometries, read polymorphically from JSON. The
 * existing "type" property picks the concrete subclass through AesTypeIdResolver, unknown
 * properties are ignored, and null fields are left out of output.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom.aes;

import com.solberix.dashboard.api.bean.chart.format.FormatDef;
import com.solberix.dashboard.api.bean.chart.style.Field;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnore;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type"
)
@JsonTypeIdResolver(AesTypeIdResolver.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public abstract class Aes {
    private Field[] fields;
    private FormatDef legendFormat;

    public Aes() {
    }

    public Aes(Field[] fields) {
        this.fields = fields;
    }

    /**
     * Expects at least two entries; returns the same array when they differ. Equal ends are
     * widened to include zero: [5,5] gives [0,5], [-3,-3] gives [-3,0], [0,0] gives [0,1] because
     * a zero max first becomes 1.
     */
    public static double[] dealMeasureValueRange(double[] range) {
        double min = range[0], max = range[1];
        if (min != max) {
            return range;
        }
        max = max == 0 ? 1 : max;

        min = Math.min(0, min);
        max = Math.max(0, max);
        return new double[]{min, max};
    }

    public FormatDef getLegendFormat() {
        return legendFormat;
    }

    public void setLegendFormat(FormatDef legendFormat) {
        this.legendFormat = legendFormat;
    }

    public Field[] getFields() {
        // Returns an empty array instead of null, so callers can iterate without checking.
        return fields == null ? new Field[0] : fields;
    }

    /**
     * Base aesthetics map no field; VisualAes overrides this.
     */
    public Field getMappingField() {
        return null;
    }

    @JsonIgnore
    public String getStringType() {
        return getType().getStringType();
    }

    public abstract AesType getType();

    /**
     * Defaults to true here; VisualAes makes it depend on whether a constant value is set.
     */
    public boolean isConstField() {
        return true;
    }
}
