/*
 * create runs the search once over the packages and once over the tables and keeps both results
 * for the getters, so the helper does not change once it is built. The shared search walks a list
 * in order, gets each item's name through the given function and files the item in the match list
 * or the find list according to the match type KeyWordFindUtils reports.
 */
package com.solberix.common.search.impl;

import com.solberix.base.utils.KeyWordFindUtils;
import com.solberix.spider.common.api.datasource.modify.TransferNameUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Searches packages by name and tables by shown name (their transfer name, else their name) for a
 * key word, the key word also standing for the first letters of the pinyin of Chinese names.
 */
public class PackTableSearchHelper {

    private final SearchResult<PackageInfo> packageSearchResult;
    private final SearchResult<EntryInfo> tableSearchResult;

    private PackTableSearchHelper(SearchResult<PackageInfo> packageSearchResult, SearchResult<EntryInfo> tableSearchResult) {
        this.packageSearchResult = packageSearchResult;
        this.tableSearchResult = tableSearchResult;
    }

    public static PackTableSearchHelper create(String keyword, PackTableSearchInfo searchInfo) {
        return new PackTableSearchHelper(search(keyword, searchInfo.getPackageInfoList(), PackageInfo::getName),
                search(keyword, searchInfo.getEntryInfoList(), PackTableSearchHelper::getShownName));
    }

    public SearchResult<PackageInfo> getPackageSearchResult() {
        return packageSearchResult;
    }

    public SearchResult<EntryInfo> getTableSearchResult() {
        return tableSearchResult;
    }

    private static String getShownName(EntryInfo entryInfo) {
        String transferName = TransferNameUtils.getTransferName(entryInfo);
        // A table without a transfer name falls back to its alias.
        return StringUtils.isEmpty(transferName) ? entryInfo.getAlias() : transferName;
    }

    private static <T> SearchResult<T> search(String keyword, List<T> items, Function<T, String> nameOf) {
        List<T> matchList = new ArrayList<>();
        List<T> findList = new ArrayList<>();
        for (T item : items) {
            // Null items are skipped before their name is read.
            if (item == null) {
                continue;
            }
            String name = nameOf.apply(item);
            // An empty key word puts every non-null item in the find list and none in the match
            // list.
            if (StringUtils.isEmpty(keyword)) {
                findList.add(item);
                continue;
            }
            int type = KeyWordFindUtils.checkMatchType(name, keyword);
            if (type == KeyWordFindUtils.MATCH) {
                matchList.add(item);
            } else if (type == KeyWordFindUtils.JUST_CONTAIN) {
                findList.add(item);
            }
        }
        return new SearchResult<>(matchList, findList);
    }
}
