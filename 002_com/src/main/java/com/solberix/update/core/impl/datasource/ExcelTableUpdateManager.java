/*
 * Excel variant of the table update manager. Its two conversions carry only the update type, with
 * no SQL generators and no connection name, and it reports the EXCEL driver type. Loading, grammar
 * checking and full-load task creation come unchanged from the base class.
 */
package com.solberix.update.core.impl.datasource;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateInfoBean;
import com.solberix.update.impl.schedule.meta.DirectUpdateInfo;
import com.solberix.update.impl.schedule.meta.GenerationInfo;

public class ExcelTableUpdateManager extends AbstractTableUpdateManager {


    /**
     * Unlike the base version, no table id lookup is done, so the update type is copied in every
     * case.
     */
    @Override
    public DirectUpdateInfo createDirectUpdateInfo(TableUpdateInfoBean info) {
        GenerationInfo generationInfo = new GenerationInfo();
        generationInfo.setUpdateType(info.getUpdateType());
        return generationInfo;
    }

    @Override
    public TableUpdateInfoBean createTableUpdateInfo(DirectUpdateInfo directUpdateInfo) {
        TableUpdateInfoBean tableUpdateInfo = new TableUpdateInfoBean();
        int updateType = directUpdateInfo.getUpdateType();
        tableUpdateInfo.setUpdateType(updateType);
        return tableUpdateInfo;
    }

    @Override
    public DriverType getType() {
        return DefaultDriverTypes.EXCEL;
    }
}
