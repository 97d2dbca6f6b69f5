/*
 * Pairs an id with a list of UpdateTimeItem entries. equals and hashCode use both fields. clone
 * copies the id directly and passes the list through BeanCloneUtils.cloneBeans.
 */
package com.solberix.burger.api.bean.configuration.update.setting;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class GlobalUpdateSetting implements Bean {
    private String id;

    /**
     * Starts null, unlike the time list in TableUpdateInfoBean, so callers of getSettings must
     * handle null until setSettings runs. The setter keeps the caller's list reference rather than
     * copying it.
     */
    private List<UpdateTimeItem> settings;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<UpdateTimeItem> getSettings() {
        return settings;
    }

    public void setSettings(List<UpdateTimeItem> settings) {
        this.settings = settings;
    }


    @Override
    public boolean equals(Object object) {
        return object instanceof GlobalUpdateSetting && AssistUtils.equals(this.id, ((GlobalUpdateSetting) object).id)
                && AssistUtils.equals(this.settings, ((GlobalUpdateSetting) object).settings);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(id, settings);
    }

    @Override
    public GlobalUpdateSetting clone() {
        GlobalUpdateSetting tmp = new GlobalUpdateSetting();
        tmp.setId(this.id);
        tmp.setSettings(BeanCloneUtils.cloneBeans(this.settings));
        return tmp;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
