package com.solberix.spider.common.api.structure.entryinfo.server;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

/**
 * An entry read from a server data set of the platform.
 */
public interface ServerInfo extends EntryInfo {

    /**
     * @return name of the server data set
     */
    String getSourceName();
}
