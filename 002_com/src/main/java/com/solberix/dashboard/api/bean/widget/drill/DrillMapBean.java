/*
 * Holds the drill paths as one map from dimension id to an ordered list of items. The map and its
 * lists are kept as given, and dirs is null until set.
 */
package com.solberix.dashboard.api.bean.widget.drill;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.solberix.dashboard.api.bean.widget.field.DrillDirItem;
import java.util.List;
import java.util.Map;

/**
 * 钻取目录: for each dimension id, the fields it drills through in order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DrillMapBean {

    private Map<String, List<DrillDirItem>> dirs;

    public Map<String, List<DrillDirItem>> getDirs() {
        return dirs;
    }

    public void setDirs(Map<String, List<DrillDirItem>> dirs) {
        this.dirs = dirs;
    }

}
