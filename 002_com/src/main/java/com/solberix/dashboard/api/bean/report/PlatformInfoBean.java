/*
 * Holds a map from string keys to Boolean flags. Equality and hash depend only on that map, so two
 * beans with equal maps compare equal and land in the same hash bucket.
 */
package com.solberix.dashboard.api.bean.report;

import com.fr.stable.AssistUtils;

import java.util.Map;

public class PlatformInfoBean {
    private Map<String, Boolean> holiday;

    public Map<String, Boolean> getHoliday() {
        return holiday;
    }

    public void setHoliday(Map<String, Boolean> holiday) {
        this.holiday = holiday;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof PlatformInfoBean) {
            return AssistUtils.equals(this.holiday, ((PlatformInfoBean) o).holiday);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The map is wrapped in a one-element array, which the call reads as its list of values to
        // hash.
        return AssistUtils.hashCode(new Object[]{this.holiday});
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
