/*
 * Keeps one Protocol per column of the satellite meta, all starting as DICTIONARY, and lets
 * callers read or change them by index or by column name. A name is resolved through the meta; if
 * the index is negative, a warning is logged, and the getter then throws DSColNotFoundException
 * while the setter returns without changing anything. Index access goes straight to the list, so
 * an index outside 0 to columnCount - 1 throws IndexOutOfBoundsException.
 */
package com.solberix.spider.db.table.writer;

import com.solberix.api.data.columnar.Protocol;
import com.solberix.spider.common.exception.DSColNotFoundException;
import com.solberix.spider.db.satellite.meta.SatelliteMeta;
import com.fr.log.FineLoggerFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DefaultWriteRule implements WriteRule, Serializable {

    private SatelliteMeta satelliteMeta;

    private List<Protocol> protocols = new ArrayList<>();

    /**
     * The list size is fixed here from getColumnCount; setProtocol uses set and never add, so the
     * size never changes afterwards.
     */
    DefaultWriteRule(SatelliteMeta satelliteMeta) {
        this.satelliteMeta = satelliteMeta;
        for (int colIndex = 0; colIndex < satelliteMeta.getColumnCount(); colIndex++) {
            protocols.add(Protocol.DICTIONARY);
        }
    }

    @Override
    public Protocol getProtocol(int colIndex) {
        return protocols.get(colIndex);
    }

    @Override
    public Protocol getProtocol(String colName) {
        int colIndex = satelliteMeta.getColumnIndex(colName);
        if (colIndex < 0) {
            FineLoggerFactory.getLogger().warn("Col name " + colName + " not found in table " + satelliteMeta);
            throw new DSColNotFoundException(colName);
        }
        return protocols.get(colIndex);
    }

    @Override
    public void setProtocol(int colIndex, Protocol protocol) {
        protocols.set(colIndex, protocol);
    }

    @Override
    public void setProtocol(String colName, Protocol protocol) {
        int colIndex = satelliteMeta.getColumnIndex(colName);
        if (colIndex < 0) {
            FineLoggerFactory.getLogger().warn("Col name " + colName + " not found in table " + satelliteMeta);
            return;
        }
        protocols.set(colIndex, protocol);
    }
}
