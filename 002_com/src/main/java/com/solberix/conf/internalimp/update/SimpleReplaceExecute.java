/*
 * Holds two ints, space and unit, with a copying clone and value equality over both.
 */
package com.solberix.conf.internalimp.update;

import com.fr.common.annotations.Careful;
import com.fr.stable.AssistUtils;

@Careful
public class SimpleReplaceExecute {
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

    /**
     * Builds a new instance and copies both ints, so it needs neither Cloneable nor super.clone;
     * with space 3 and unit 2 the copy holds 3 and 2 and equals the original.
     */
    public SimpleReplaceExecute clone() {

        SimpleReplaceExecute bean = new SimpleReplaceExecute();
        bean.setSpace(this.space);
        bean.setUnit(this.unit);
        return bean;

    }

    public boolean equals(Object o) {

        return o instanceof SimpleReplaceExecute && AssistUtils.equals(this.space, ((SimpleReplaceExecute) o).space) && AssistUtils.equals(this.unit, ((SimpleReplaceExecute) o).unit);
    }

    /**
     * Boxes the same two ints that equals compares, so equal instances hash alike.
     */
    public int hashCode() {

        return AssistUtils.hashCode(new Object[]{Integer.valueOf(this.space), Integer.valueOf(this.unit)});
    }

    public String toString() {

        return AssistUtils.toString(this);
    }

}
