/*
 * Wraps a list of plate styles and is deserialized with unknown JSON properties ignored.
 * getPlateStyle creates and stores an empty list on its first call when none was set, so callers
 * can append to it directly.
 */
package com.solberix.dashboard.api.bean.plate;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlateConfBean {

    private List<PlateStyleBean> plateStyle;

    public List<PlateStyleBean> getPlateStyle() {
        if (plateStyle == null) {
            plateStyle = new ArrayList<>();
        }
        return plateStyle;
    }

    public void setPlateStyle(List<PlateStyleBean> plateStyle) {
        this.plateStyle = plateStyle;
    }
}
