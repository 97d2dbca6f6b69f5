/*
 * Narrows a list of server data sets to those whose table names a plugin-registered provider lists
 * for the given user; with no provider registered the list is returned unchanged.
 */
package com.solberix.burger.impl.service.helper.table;

import com.solberix.burger.api.bean.configuration.table.connection.DataBaseConnectionTableBean;
import com.fr.plugin.ExtraClassManager;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class ServerTablesProviderHelper {

    public static List<DataBaseConnectionTableBean> getServerTableNames(String userId, List<DataBaseConnectionTableBean> serverDataSets) {
        // The provider is looked up under the key "ServerTableListProvider" on every call.
        ServerTablesProvider provider = (ServerTablesProvider) ExtraClassManager.getInstance().getSingle("ServerTableListProvider");

        if (Objects.isNull(provider)) {
            return serverDataSets;
        }
        List<String> serverTableNames = provider.getServerTableNames(userId);
        // Keeps the input order and builds a new list; a data set is kept only if its exact table
        // name is in the provider's list.
        return serverDataSets.stream().filter(tableBean -> serverTableNames.contains(tableBean.getTableName()))
                .collect(Collectors.toList());
    }
}
