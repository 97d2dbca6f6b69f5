/*
 * Wraps a single boolean flag. create sets it, and equals, hashCode and clone depend only on it,
 * so any two beans with the same flag are interchangeable.
 */
package com.solberix.burger.api.response.configuration.update;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * Whether any table needs an update.
 */
public class GlobalNeedUpdateResponseBean implements Bean {
    /**
     * Defaults to false. A bean from the no-argument constructor reports that no update is needed
     * until the flag is set.
     */
    private boolean needUpdate;

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    /**
     * Static factory; for example, create(true) returns a bean whose isNeedUpdate() is true.
     */
    public static GlobalNeedUpdateResponseBean create(boolean needUpdate) {
        GlobalNeedUpdateResponseBean bean = new GlobalNeedUpdateResponseBean();
        bean.setNeedUpdate(needUpdate);
        return bean;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlobalNeedUpdateResponseBean
                && AssistUtils.equals(needUpdate, ((GlobalNeedUpdateResponseBean) o).needUpdate);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(needUpdate);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public GlobalNeedUpdateResponseBean clone() {
        GlobalNeedUpdateResponseBean bean = new GlobalNeedUpdateResponseBean();
        bean.setNeedUpdate(needUpdate);
        return bean;
    }
}
