/*
 * Tracks which socket clients are editing which tables and pushes data-source-change events to
 * them. Edit state lives in the shared state store named table_socket_service, which maps a table
 * id to its list of client ids. tableEditOn adds a client and tableEditOff drops the whole entry.
 * notify sends an analysisDataSourceChange event to every client currently registered for the
 * table.
 */
package com.solberix.common.api.notify;

import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.provider.StateStoreProvider;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public enum TableEditNotifier implements Notifier<String, List<String>> {
    INSTANCE;


    /**
     * 设置表处于编辑状态
     *
     * @param tableId  表ID
     * @param clientId 请求修改表的ClientId
     */
    public void tableEditOn(String tableId, String clientId) {
        if (StringUtils.isNotEmpty(tableId) && StringUtils.isNotEmpty(clientId)) {
            // getClientIds hands back a copy, so the change only reaches the store through the put
            // below; calling tableEditOn("t1","c1") twice leaves [c1], and a later call with c2
            // gives [c1, c2].
            ArrayList<String> clientIdList = getClientIds(tableId);
            if (!clientIdList.contains(clientId)) {
                clientIdList.add(clientId);
            }
            getTableEditSocketStore().put(tableId, clientIdList);
            FineLoggerFactory.getLogger().info("table [{}] edit in client [{}]", tableId, clientIdList);
        }
    }

    /**
     * 关闭表编辑模式
     *
     * @param tableId 数据表ID
     */
    public void tableEditOff(String tableId) {
        if (StringUtils.isNotEmpty(tableId)) {
            // Removes every client for the table at once, not just one.
            getTableEditSocketStore().remove(tableId);
        }
    }

    /**
     * 获取所有正在处于编辑状态的数据表
     */
    public Set<String> getEditTables() {
        Map<String, ArrayList<String>> all = getTableEditSocketStore().getAll();
        if (CollectionUtils.isNotEmptyMap(all)) {
            Set<String> tables = new HashSet<>();
            // Iterates a copy of the map and keeps only tables whose client list is non-empty.
            new HashMap<>(all).forEach((k, v) -> {
                if (CollectionUtils.isNotEmpty(v)) {
                    tables.add(k);
                }
            });
            return tables;
        }

        return Collections.emptySet();
    }

    @Override
    public List<String> notify(String tableId, Object message) {
        ArrayList<String> clientIds = getClientIds(tableId);
        for(String clientId : clientIds){
            FineLoggerFactory.getLogger().debug("send msg to client {}, message: {}, edit table is {}", clientId, message, tableId);
            ProviderFactory.INSTANCE.getSocketToolProvider().sendEvent(clientId, "analysisDataSourceChange", message);
        }
        // Returns a fresh list of the notified client ids; an unregistered table sends nothing and
        // yields an empty list.
        return new ArrayList<>(clientIds);
    }

    private StateStoreProvider.StatusStore<ArrayList<String>> getTableEditSocketStore(){
        return ProviderFactory.INSTANCE.getStateStoreProvider().getStore("table_socket_service");
    }

    @NotNull
    private ArrayList<String> getClientIds(String tableId) {
        ArrayList<String> clientIdList = getTableEditSocketStore().get(tableId);
        if(null == clientIdList){
            return new ArrayList<>();
        }else {
            return new ArrayList<>(clientIdList);
        }
    }
}
