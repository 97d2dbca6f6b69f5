/*
 * Holds one boolean that decides whether results are notified only on failure or on every update,
 * with equality, hashing and cloning all based on it.
 */
package com.solberix.burger.api.bean.configuration.update.setting;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * When the result of an update is notified: only on failure, or always.
 */
public class NotifyCondition implements Bean {
    /**
     * Left false by the no-arg constructor; only the boolean constructor or setOnFailed sets it to
     * true.
     */
    private boolean onFailed;

    public NotifyCondition() {
    }

    public NotifyCondition(boolean onFailed) {
        this.onFailed = onFailed;
    }

    public boolean isOnFailed() {
        return onFailed;
    }

    public void setOnFailed(boolean onFailed) {
        this.onFailed = onFailed;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NotifyCondition
                && AssistUtils.equals(onFailed, ((NotifyCondition) o).onFailed);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(onFailed);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public NotifyCondition clone() {
        NotifyCondition bean = new NotifyCondition();
        bean.setOnFailed(onFailed);
        return bean;
    }
}
