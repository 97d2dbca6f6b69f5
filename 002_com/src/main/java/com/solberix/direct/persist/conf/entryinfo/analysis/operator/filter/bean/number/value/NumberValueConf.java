/*
 * Persists a numeric range as four config entries: a minimum and a maximum, each with its own
 * closed flag. toBumberValue copies them into a NumberValue. Every setter takes a primitive and
 * every default is non-null, so each getter can unbox what it reads.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number.value;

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
    private Conf<Double> max = Holders.simple(0.0);
    @Identifier("min")
    private Conf<Double> min = Holders.simple(0.0);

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

    public NumberValue toBumberValue() {
        // Copies the four values as stored; a pair such as min 5.0 and max 1.0 is passed on as
        // given.
        NumberValue value = new NumberValue();
        value.setClosemin(isCloseMin());
        value.setClosemax(isCloseMax());
        value.setMin(getMin());
        value.setMax(getMax());
        return value;
    }
}
