/*
 * JSON bean for one chart color scheme; equality and hashing cover the name, the color list and
 * the current flag.
 */
package com.solberix.dashboard.api.bean.plate.style.chart.color;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;
import java.util.Objects;

/**
 * 图表配色方案: its name, its colors and whether it is the one in use.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlateChartColorBean {

    private String value;
    /**
     * The list is kept by reference, so changing its contents after the bean is used as a hash key
     * changes its hashCode.
     */
    private List<String> colors;
    private boolean current;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<String> getColors() {
        return colors;
    }

    public void setColors(List<String> colors) {
        this.colors = colors;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PlateChartColorBean)) {
            return false;
        }
        PlateChartColorBean that = (PlateChartColorBean) o;
        // List equality depends on order, so the same colors in a different order make two schemes
        // unequal.
        return Objects.equals(value, that.value) &&
                Objects.equals(colors, that.colors) &&
                Objects.equals(current, that.current);
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, colors, current);
    }

}
