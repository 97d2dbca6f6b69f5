/*
 * Holds the package and table lists handed to PackTableSearchHelper.create, replacing a null list
 * with an empty one so the search can loop over them without null checks.
 */
package com.solberix.common.search.impl;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The packages and tables a search looks through.
 */
public class PackTableSearchInfo {

    private final List<PackageInfo> packageInfoList;
    private final List<EntryInfo> entryInfoList;

    public PackTableSearchInfo(List<PackageInfo> packageInfoList, List<EntryInfo> entryInfoList) {
        // A non-null list is kept as given, not copied, so later changes the caller makes show
        // through.
        this.packageInfoList = packageInfoList == null ? new ArrayList<PackageInfo>() : packageInfoList;
        this.entryInfoList = entryInfoList == null ? new ArrayList<EntryInfo>() : entryInfoList;
    }

    public List<PackageInfo> getPackageInfoList() {
        return packageInfoList;
    }

    public List<EntryInfo> getEntryInfoList() {
        return entryInfoList;
    }
}
