/*
 * Contract for a driver over entry infos: it reports its DriverType and builds a modifier for a
 * given entry info, while defaults supply a fresh store helper and no parent ids.
 */
package com.solberix.spider.common.api.datasource;

import com.solberix.base.driver.DriverType;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

import java.util.Collections;
import java.util.Set;

/**
 * 基础的Entry数据源访问接口。
 */
public interface EntryInfoBasicDriver {

    default EntryInfoStoreHelper getEntryInfoStoreHelper() {
        return new EntryInfoStoreHelper() {
        };
    }

    /**
     * 获取entryInfo的修改器
     *
     * @param entryInfo 要修改的entryInfo
     * @return entryInfo的修改器
     */
    EntryInfoModifier getEntryInfoModifier(EntryInfo entryInfo);

    /**
     * 获取父表的信息。
     */
    default Set<String> getFatherEntryInfoIds(EntryInfo entryInfo) {
        // The shared immutable empty set, so callers must not add to this result.
        return Collections.emptySet();
    }

    DriverType getType();

}
