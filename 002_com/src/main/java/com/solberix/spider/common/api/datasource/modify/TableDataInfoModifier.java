package com.solberix.spider.common.api.datasource.modify;

import com.solberix.spider.common.api.structure.entryinfo.server.TableDataInfo;

import org.jetbrains.annotations.NotNull;

/**
 * Holds a changeable source name taken from a TableDataInfo. getModified puts it on a new
 * TableDataInfo after updateValues has copied the common values.
 */
public class TableDataInfoModifier extends AbstractEntryInfoModifier<TableDataInfo> {
    private String sourceName;

    public TableDataInfoModifier(@NotNull TableDataInfo origin) {
        super(origin);
        sourceName = origin.getSourceName();
    }

    public TableDataInfoModifier setSourceName(String sourceName) {
        this.sourceName = sourceName;
        return this;
    }

    @Override
    public TableDataInfo getModified() {
        TableDataInfo entryInfo = new TableDataInfo();
        updateValues(entryInfo);
        // Set last, so the source name comes from this modifier, not from anything updateValues
        // writes.
        entryInfo.setSourceName(sourceName);
        return entryInfo;
    }
}
