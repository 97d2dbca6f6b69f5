/*
 * Persists a numeric range as min and max numbers plus two boolean flags named closeMin and
 * closeMax. toBumberValue copies all four onto a new NumberValue each time it is called.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number.value;

import com.solberix.foundation.api.bean.value.number.NumberValue;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class NumberValueConf extends UniqueKey {
    @Identifier("closeMax")
    private Conf<Boolean> closeMax = Holders.simple(false);
    @Identifier("closeMin")
    private Conf<Boolean> closeMin = Holders.simple(false);
    @Identifier("max")
    private Conf<Double> max = Holders.simple(0D);
    @Identifier("min")
    private Conf<Double> min = Holders.simple(0D);

    public void setCloseMax(boolean closeMax) {
        this.closeMax.set(closeMax);
    }

    public boolean isCloseMax() {
        return closeMax.get();
    }

    public void setCloseMin(boolean closeMin) {
        this.closeMin.set(closeMin);
    }

    public boolean isCloseMin() {
        return closeMin.get();
    }

    public void setMax(double max) {
        this.max.set(max);
    }

    public double getMax() {
        return max.get();
    }

    public void setMin(double min) {
        this.min.set(min);
    }

    public double getMin() {
        return min.get();
    }


    /**
     * Copies each field across: closeMin goes to setClosemin, closeMax to setClosemax, min to
     * setMin and max to setMax. For example, min 1, max 5 and closeMin true give a NumberValue
     * with min 1, max 5, closemin true and closemax false.
     */
    public NumberValue toBumberValue() {
        NumberValue value = new NumberValue();
        value.setClosemin(isCloseMin());
        value.setClosemax(isCloseMax());
        value.setMin(getMin());
        value.setMax(getMax());
        return value;
    }

}
