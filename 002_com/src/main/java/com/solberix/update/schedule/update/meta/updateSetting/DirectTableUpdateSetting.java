/*
 * Update setting for a single table, keyed by its table id. Instances come only from createWithId,
 * because the constructor is private. Visiting one goes to the visitor's table overload.
 */
package com.solberix.update.schedule.update.meta.updateSetting;

import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateInfoBean;
import com.fr.third.javax.annotation.Nullable;

public class DirectTableUpdateSetting implements DirectUpdateSetting {
    private String tableId;
    private TableUpdateInfoBean tableUpdateInfo;


    private DirectTableUpdateSetting() {
    }

    /**
     * info may be null. It is stored as given and passed unchanged to the table entity factory
     * during transfer.
     */
    public static DirectTableUpdateSetting createWithId(String id, @Nullable TableUpdateInfoBean info) {
        DirectTableUpdateSetting updateSetting = new DirectTableUpdateSetting();
        updateSetting.setTableId(id);
        updateSetting.setTableUpdateInfo(info);
        return updateSetting;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public void setTableUpdateInfo(TableUpdateInfoBean tableUpdateInfo) {
        this.tableUpdateInfo = tableUpdateInfo;
    }

    /**
     * The table id becomes the parent id for this table's job entities.
     */
    @Override
    public String getId() {
        return tableId;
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
