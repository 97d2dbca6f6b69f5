/*
 * Holds a tree node's check state as two flags, checked and half, both fixed at construction since
 * no setters exist. Equality and hash compare both flags, so two instances with the same pair are
 * interchangeable, including inside TreeOptions equality.
 */
package com.solberix.base.api.widget.options;

import com.fr.stable.AssistUtils;

public class DirectTreeCheckState {
    private boolean isChecked;
    private boolean isHalf;

    public DirectTreeCheckState(boolean isChecked, boolean isHalf) {
        this.isChecked = isChecked;
        this.isHalf = isHalf;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isHalf() {
        return isHalf;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DirectTreeCheckState &&
               AssistUtils.equals(isChecked, ((DirectTreeCheckState) obj).isChecked) &&
               AssistUtils.equals(isHalf, ((DirectTreeCheckState) obj).isHalf);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(isChecked, isHalf);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

}
