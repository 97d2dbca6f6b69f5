/*
 * Gives every table known to ConfManager a type value when the stored version is older than the
 * handler's constant. The value is 2 when the direct intercept store has a key for the table id,
 * and 1 otherwise. PureSpiderUpgradeHandler later treats value 1 as a direct table. The whole map
 * is built first and then written to the table-type store in one call.
 */
package com.solberix.activate.engine.upgrade.config.handler;

import com.solberix.activate.engine.upgrade.config.UpgradeHandler;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.TableTypeConfStore;
import com.solberix.spider.conf.internalimp.config.store.intercept.conf.DirectInterceptConfStore;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.spider.constant.Version;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableTypeHandler implements UpgradeHandler {
    @Override
    public boolean isApplicable(Version version) {
        return version != null && Version.V5_1_2_19112701.isLater(version);
    }

    @Override
    public void upgrade() throws Exception {
        TableTypeConfStore tableTypeConfStore = TableTypeConfStore.getInstance();
        DirectInterceptConfStore interceptConfStore = DirectInterceptConfStore.getInstance();
        List<TableBO> allTableBO = ConfManager.tables().getAllTableBO();
        Map<String, Integer> tableTypeMap = new HashMap<>();
        for (TableBO tableBO : allTableBO) {
            // The lookup is by table id alone; nothing else about the table affects the value
            // chosen.
            if (interceptConfStore.containsConfKey(tableBO.getTableId())) {
                tableTypeMap.put(tableBO.getTableId(), 2);
            } else {
                tableTypeMap.put(tableBO.getTableId(), 1);
            }
        }
        // A single putAll after the loop; with no tables an empty map is passed.
        tableTypeConfStore.putAll(tableTypeMap);
    }

    @Override
    public boolean isRequireBackUp() {
        return false;
    }
}
