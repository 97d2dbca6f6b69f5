/*
 * Keeps one EntryInfo reference in a single mutable slot and forwards every getter to it, so the
 * id, name, type, escape map and default values always come from whichever object the constructor
 * or setEntryInfo stored last.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo;

import com.solberix.base.driver.DriverType;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.variable.parameter.Param;
import com.fr.stable.AssistUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * Serializable holder for one EntryInfo. Its getters read through to the wrapped object without
 * copying anything.
 */
public class EntryInfoWrapper implements Serializable {

    private static final long serialVersionUID = -623602958326361582L;
    private static final String ENTRY_INFO_DATA_KEY = "entryInfo_data";

    private static final String ENTRY_INFO_TYPE_KEY = "entryInfo_type";

    /**
     * The only state. Equality, hashing and every getter derive from it, so replacing it through
     * setEntryInfo also changes the wrapper's hashCode while the wrapper may already sit in a
     * hash-based collection.
     */
    private EntryInfo entryInfo;

    /**
     * Leaves entryInfo null. Call setEntryInfo before any getter, or the getter throws a
     * NullPointerException.
     */
    public EntryInfoWrapper() {

    }

    /**
     * Stores the argument as given. A null is accepted here and fails only later, when a getter
     * dereferences it.
     */
    public EntryInfoWrapper(EntryInfo entryInfo) {
        this.entryInfo = entryInfo;
    }

    public EntryInfo getEntryInfo() {
        return entryInfo;
    }

    public void setEntryInfo(EntryInfo entryInfo) {
        this.entryInfo = entryInfo;
    }

    public String getID() {
        return entryInfo.getId();
    }

    public Map<String, String> getEscapeMap() {
        return entryInfo.getEscapeMap();
    }

    /**
     * The name reported here is the entry's alias, not its id.
     */
    public String getName() {
        return entryInfo.getAlias();
    }

    public DriverType getType() {
        return entryInfo.getType();
    }

    public Map<String, Param> getDefaultValueMap() {
        return entryInfo.getDefaultValueMap();
    }

    /**
     * Two wrappers are equal exactly when their wrapped EntryInfo objects are equal, and hashCode
     * follows the same value.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof EntryInfoWrapper && AssistUtils.equals(entryInfo, ((EntryInfoWrapper) o).entryInfo);
    }


    @Override
    public int hashCode() {
        return AssistUtils.hashCode(entryInfo);
    }

}
