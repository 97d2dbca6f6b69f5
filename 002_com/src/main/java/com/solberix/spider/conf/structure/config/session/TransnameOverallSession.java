/*
 * Contract for translated table names: the whole name map, a lookup by name, adding from one or
 * many EntryInfo objects, a TableFieldTransferName per table id, and a refresh.
 */
package com.solberix.spider.conf.structure.config.session;

import com.solberix.spider.conf.internalimp.config.store.transname.TableFieldTransferName;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

/**
 * Serializable; getTableTransMap exposes table name translations as a string-to-string map.
 */
public interface TransnameOverallSession extends Serializable {

    Map<String, String> getTableTransMap();

    String getTableTransByName(String name);

    /**
     * add and addAll take whole EntryInfo objects rather than name pairs.
     */
    void add(EntryInfo entryInfo);

    void addAll(Collection<EntryInfo> entryInfoList);

    /**
     * Looked up by table id, while getTableTransByName takes a name.
     */
    TableFieldTransferName getTableFieldTransferName(String tableId);

    void refresh();


}
