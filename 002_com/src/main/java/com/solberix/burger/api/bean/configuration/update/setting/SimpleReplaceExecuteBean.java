/*
 * Holds two ints, space and unit, with equality and hashing over both. clone copies each into a
 * new instance, which leaves nothing shared because both fields are primitives.
 */
package com.solberix.burger.api.bean.configuration.update.setting;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class SimpleReplaceExecuteBean implements Bean {

    /**
     * Both ints start at zero. No setter checks the range, so any int, negative included, is
     * stored and compared exactly as given.
     */
    private int space;

    private int unit;

    public int getSpace() {
        return space;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    @Override
    public SimpleReplaceExecuteBean clone() {
        SimpleReplaceExecuteBean tmp = new SimpleReplaceExecuteBean();
        tmp.setSpace(this.space);
        tmp.setUnit(this.unit);
        return tmp;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof SimpleReplaceExecuteBean && AssistUtils.equals(this.space, ((SimpleReplaceExecuteBean) object).space)
                && AssistUtils.equals(this.unit, ((SimpleReplaceExecuteBean) object).unit);
    }


    @Override
    public int hashCode() {
        return AssistUtils.hashCode(space, unit);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
