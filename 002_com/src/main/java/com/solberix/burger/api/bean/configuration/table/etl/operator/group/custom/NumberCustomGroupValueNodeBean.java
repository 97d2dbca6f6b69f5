/*
 * Describes one range group inside a NumberCustomGroupValueBean: its id and name, its lower and
 * upper bounds as text, a flag for each bound and a valid flag. It is a plain mutable bean with no
 * checks. Equals, hashCode and clone cover all seven fields, so a change to any flag makes a
 * different node.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * One range group of a number custom group.
 */
public class NumberCustomGroupValueNodeBean implements Bean {
    private String id;
    private String groupName;
    /**
     * The bounds are stored as text and never parsed here, so nothing in this class checks that
     * they are numbers or that min is not above max.
     */
    private String min;
    private String max;
    /**
     * There is one flag per bound, so each end of the range is set on its own; both are false
     * until set.
     */
    private boolean closemin;
    private boolean closemax;
    /**
     * Only stored and compared here; this class never sets it from its bounds.
     */
    private boolean valid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public boolean isClosemin() {
        return closemin;
    }

    public void setClosemin(boolean closemin) {
        this.closemin = closemin;
    }

    public boolean isClosemax() {
        return closemax;
    }

    public void setClosemax(boolean closemax) {
        this.closemax = closemax;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    @Override
    public boolean equals(Object o) {
        // All seven fields must match, so two nodes with the same bounds but different flags are
        // not equal.
        return o instanceof NumberCustomGroupValueNodeBean
                && AssistUtils.equals(id, ((NumberCustomGroupValueNodeBean) o).id)
                && AssistUtils.equals(groupName, ((NumberCustomGroupValueNodeBean) o).groupName)
                && AssistUtils.equals(min, ((NumberCustomGroupValueNodeBean) o).min)
                && AssistUtils.equals(max, ((NumberCustomGroupValueNodeBean) o).max)
                && AssistUtils.equals(closemin, ((NumberCustomGroupValueNodeBean) o).closemin)
                && AssistUtils.equals(closemax, ((NumberCustomGroupValueNodeBean) o).closemax)
                && AssistUtils.equals(valid, ((NumberCustomGroupValueNodeBean) o).valid);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(id, groupName, min, max, closemin, closemax, valid);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public NumberCustomGroupValueNodeBean clone() {
        // Every field is a String or a boolean, so assigning each one gives an equal, independent
        // node.
        NumberCustomGroupValueNodeBean bean = new NumberCustomGroupValueNodeBean();
        bean.setId(id);
        bean.setGroupName(groupName);
        bean.setMin(min);
        bean.setMax(max);
        bean.setClosemin(closemin);
        bean.setClosemax(closemax);
        bean.setValid(valid);
        return bean;
    }
}
