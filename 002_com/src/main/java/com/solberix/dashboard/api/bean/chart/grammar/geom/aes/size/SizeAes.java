/*
 * Size aesthetic built either from a field with a range or from a constant, both passed to
 * VisualAes; it adds no state of its own and reports SIZE.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom.aes.size;

import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.VisualAes;
import com.solberix.dashboard.api.bean.chart.style.Field;

public class SizeAes extends VisualAes {
    public SizeAes() {
    }

    public SizeAes(Field field, Object[] range) {
        super(field, range);
    }

    public SizeAes(Object constField) {
        super(constField);
    }

    @Override
    public AesType getType() {
        return AesType.SIZE;
    }
}
