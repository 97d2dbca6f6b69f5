/*
 * Carries the single sync flag of a tree control's configuration; when absent from JSON it reads
 * as false.
 */
package com.solberix.dashboard.api.bean.widget.control.tree;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TreeConf {
    private boolean sync;

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }
}
