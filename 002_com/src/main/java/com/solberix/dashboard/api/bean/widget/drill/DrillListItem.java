/*
 * Mutable holder for a current value, a string list and a DrillSequence list. Setters keep the
 * caller's lists rather than copies, and with no equals override two instances compare by
 * identity.
 */
package com.solberix.dashboard.api.bean.widget.drill;

import java.util.List;

public class DrillListItem {
    private String curr;
    private List<String> dir;
    private List<DrillSequence> sequence;

    public DrillListItem() {
    }

    public String getCurr() {
        return curr;
    }

    public void setCurr(String curr) {
        this.curr = curr;
    }

    public List<String> getDir() {
        return dir;
    }

    public void setDir(List<String> dir) {
        this.dir = dir;
    }

    public List<DrillSequence> getSequence() {
        return sequence;
    }

    public void setSequence(List<DrillSequence> sequence) {
        this.sequence = sequence;
    }
}
