/*
 * Wraps a symbol attribute as a SYMBOL aesthetic widget. For a measure field it picks between a
 * symbol aesthetic over a domain the caller passes in and one built from the user's custom ranges.
 * It is also the only widget in these files that accepts the domain visitor, which can throw the
 * engine's checked exception.
 */
package com.solberix.dashboard.api.chart.geom.attr;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.Aes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.symbol.SymbolAes;
import com.solberix.dashboard.api.bean.chart.style.Field;
import com.solberix.dashboard.api.bean.widget.geom.attr.symbol.MeasureSymbolAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.symbol.MeasureSymbolRangeAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.symbol.SymbolAttr;
import com.solberix.dashboard.impl.widget.visitor.AesWidgetDomainVisitor;
import com.solberix.dashboard.impl.widget.visitor.AesWidgetToAesVisitor;

import java.util.List;

public class SymbolAesWidget extends AbstractAesWidget<SymbolAttr> {

    public SymbolAesWidget(SymbolAttr value) {
        super(value);
    }

    /**
     * Gives the symbol used when no field drives the symbol, falling back to "geometry_1" when the
     * attribute has none set.
     */
    public String getNonFieldSymbol() {
        return this.getValue().getSymbol() == null ? "geometry_1" : this.getValue().getSymbol();
    }

    /**
     * The caller's domain is used unless validSymbolRange accepts the measure settings. Otherwise
     * the custom ranges replace it entirely and symbolDomain is ignored.
     */
    public SymbolAes getMeasureSymbolAes(Field field, String[] symbolDomain) {
        SymbolAttr symbol = this.getValue();
        if (!this.validSymbolRange(symbol.getMeasure())) {
            return new SymbolAes(field, symbolDomain);
        }
        return this.getCustomSymbolAes(field);
    }

    /**
     * Builds two parallel arrays from the ranges. For ranges (10,"a") and (20,"b") the domain is
     * [10, 20] and the symbols are ["a", "b"], matched by index. Only call this after
     * validSymbolRange has passed, since it dereferences the measure, custom and ranges chain.
     */
    private SymbolAes getCustomSymbolAes(Field field) {
        List<MeasureSymbolRangeAttr> ranges = this.getValue().getMeasure().getCustom().getRanges();
        Object[] domain = new Object[ranges.size()];
        Object[] ranges_value = new String[ranges.size()];

        for (int i = 0; i < ranges.size(); ++i) {
            domain[i] = ranges.get(i).getValue();
            ranges_value[i] = ranges.get(i).getSymbol();
        }

        return new SymbolAes(field, ranges_value, domain);
    }

    /**
     * Custom ranges apply only when measure settings exist, auto interval is off, and the custom
     * range list is present and non-empty. An empty list falls back to the caller's domain.
     */
    private boolean validSymbolRange(MeasureSymbolAttr value) {
        return value != null && !value.isAutoInterval() && value.getCustom() != null && value.getCustom().getRanges() != null && value.getCustom().getRanges().size() > 0;
    }

    @Override
    public Aes accept(AesWidgetToAesVisitor visitor) {
        return visitor.visit(this);
    }

    @Override
    public void accept(AesWidgetDomainVisitor visitor) throws FineEngineException {
        visitor.visit(this);
    }

    @Override
    public AesType getType() {
        return AesType.SYMBOL;
    }
}
