/*
 * Update setting for the global scope, with a fixed id. Visiting it goes to the visitor's global
 * overload.
 */
package com.solberix.update.schedule.update.meta.updateSetting;

import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateInfoBean;
import com.fr.third.javax.annotation.Nullable;

public class DirectGlobalUpdateSetting implements DirectUpdateSetting {
    private String id;
    private TableUpdateInfoBean tableUpdateInfo;

    private DirectGlobalUpdateSetting(String id, TableUpdateInfoBean tableUpdateInfo) {
        this.id = id;
        this.tableUpdateInfo = tableUpdateInfo;
    }

    /**
     * Every instance carries the same constant id. Because save commits entities under getId(),
     * all global settings share one parent id. info may be null, in which case save stops after
     * committing jobs.
     */
    public static DirectGlobalUpdateSetting create(@Nullable TableUpdateInfoBean info) {
        return new DirectGlobalUpdateSetting("__global_update__",info);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public TableUpdateInfoBean getTableUpdateInfo() {
        return tableUpdateInfo;
    }

    @Override
    public <T> T accept(DirectUpdateSettingVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
