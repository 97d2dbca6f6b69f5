/*
 * Symbol aesthetic built from a field with a range and an optional domain, or from a constant, all
 * passed to VisualAes; it adds no state of its own and reports its type as SYMBOL.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom.aes.symbol;

import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.VisualAes;
import com.solberix.dashboard.api.bean.chart.style.Field;

public class SymbolAes extends VisualAes {
    public SymbolAes() {
    }

    public SymbolAes(Field field, Object[] range, Object[] domain) {
        super(field, range, domain);
    }

    public SymbolAes(Field field, Object[] range) {
        super(field, range);
    }

    public SymbolAes(Object constField) {
        super(constField);
    }

    @Override
    public AesType getType() {
        return AesType.SYMBOL;
    }
}
