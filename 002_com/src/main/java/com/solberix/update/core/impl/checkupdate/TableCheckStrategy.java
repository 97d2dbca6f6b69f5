/*
 * Flags a table for a table-level update when it is updated with a package and either its
 * configuration is out of sync or it does not exist in the database. Processing then uses the base
 * wrapper path.
 */
package com.solberix.update.core.impl.checkupdate;

import com.solberix.update.core.impl.utils.UpdateServiceUtils;
import com.solberix.update.impl.schedule.taskinfo.GlobalTaskInfo;

public class TableCheckStrategy extends CheckStrategy {

    public TableCheckStrategy(GlobalTaskInfo globalTaskInfo) {
        super(globalTaskInfo);
    }

    @Override
    public boolean match(String tableId) {
        /**
         * 1.表是否配置解析成功
         * 2.表是否同步
         */
        return UpdateServiceUtils.isTableUpdateWithPackage(tableId) && (!checkConfigSyn(tableId) || !checkTableExist(tableId));
    }

    private boolean checkConfigSyn(String tableId){
        return UpdateServiceUtils.isTableConfigSync(tableId);
    }

    private boolean checkTableExist(String tableId){
        return UpdateServiceUtils.isExistInDB(tableId);
    }
}
