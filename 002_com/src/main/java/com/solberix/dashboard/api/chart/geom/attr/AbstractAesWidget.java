/*
 * Wraps one AesAttr settings object and gives subclasses shared access to its dimension ids,
 * legend formatting and visitor dispatch. Subclasses fix the AesType and implement the
 * AesWidgetToAesVisitor accept as visitor.visit(this), so Java's compile-time overload choice
 * picks the visit method for the concrete subclass.
 */
package com.solberix.dashboard.api.chart.geom.attr;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.Aes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.geom.attr.AesAttr;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.geom.widget.GeomWidget;
import com.solberix.dashboard.impl.widget.visitor.AesWidgetDomainVisitor;
import com.solberix.dashboard.impl.widget.visitor.AesWidgetToAesVisitor;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AbstractAesWidget<T extends AesAttr> {
    private T value;

    public AbstractAesWidget(T value) {
        this.value = value;
    }

    /**
     * True only when the attr's id list is non-null and non-empty.
     */
    public static boolean hasId(AesAttr aesAttr) {
        return aesAttr.getDimensionIds() != null && !aesAttr.getDimensionIds().isEmpty();
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    /**
     * Never returns null: an attr without an id list yields a new empty list.
     */
    public List<String> getDimensionIds() {
        List<String> ids = value.getDimensionIds();
        return ids == null ? new ArrayList<String>() : ids;
    }

    /**
     * Gives the first dimension id, or "" when there is none, so callers always get a string.
     */
    public String getId() {
        List<String> ids = getDimensionIds();
        return CollectionUtils.isEmpty(ids) ? "" : ids.get(0);
    }

    public boolean hasId() {
        return hasId(getValue());
    }

    /**
     * Looks dId up in the calculate widget's translated dimensions and sets the resulting format
     * as the legend format; an id absent from that map passes a null bean to createFormatDef.
     */
    public void formatLegend(Aes aes, String dId, GeomWidget geomWidget) {
        ChartCalculateWidget calWidget = geomWidget.getCalWidget();
        Map<String, WidgetDimensionBean> dimensions = calWidget.getTranDimensions();
        WidgetDimensionBean bean = dimensions.get(dId);
        aes.setLegendFormat(GeomWidget.createFormatDef(bean, calWidget));
    }

    public abstract AesType getType();

    public abstract Aes accept(AesWidgetToAesVisitor visitor);

    /**
     * Here this has static type AbstractAesWidget, so that overload of visit is chosen; a subclass
     * that needs its own overload must override this method, as ColorAesWidget does.
     */
    public void accept(AesWidgetDomainVisitor visitor) throws FineEngineException {
        visitor.visit(this);
    }
}
