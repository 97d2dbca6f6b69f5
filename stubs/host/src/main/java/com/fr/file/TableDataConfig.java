// Stand-in for the host platform: the server data sets configured on the platform, by name.
package com.fr.file;

import com.fr.base.TableData;
import com.fr.config.ConfigContext;
import com.fr.config.DefaultConfiguration;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class TableDataConfig extends DefaultConfiguration {

    private final Map<String, TableData> tableDatas = new LinkedHashMap<String, TableData>();

    public static TableDataConfig getInstance() {
        return ConfigContext.getConfigInstance(TableDataConfig.class);
    }

    /**
     * The data sets by name, in the order they were added.
     */
    public synchronized Map<String, TableData> getTableDatas() {
        return Collections.unmodifiableMap(new LinkedHashMap<String, TableData>(tableDatas));
    }

    /**
     * The data set of the name; null when there is none.
     */
    public synchronized TableData getTableData(String name) {
        return tableDatas.get(name);
    }

    /**
     * Adds the data set under the name, replacing one of the same name.
     */
    public synchronized void addTableData(String name, TableData tableData) {
        tableDatas.put(name, tableData);
    }

    public synchronized void removeTableData(String name) {
        tableDatas.remove(name);
    }
}
