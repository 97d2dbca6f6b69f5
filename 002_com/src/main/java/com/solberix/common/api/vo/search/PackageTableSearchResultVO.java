/*
 * Carries the answer to a search over packages and tables in four lists that split exact hits from
 * partial ones, plus a separate table count. The lists start empty and are handed out live, so a
 * search can fill them in place.
 */
package com.solberix.common.api.vo.search;

import com.solberix.common.api.vo.VO;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.table.FineBusinessTable;
import java.util.ArrayList;
import java.util.List;

/**
 * Packages and tables found by a search: "match" holds names equal to the key word, "find" names containing it.
 */
public class PackageTableSearchResultVO implements VO {
    /**
     * List order is the order in which the search added entries; nothing here sorts them.
     */
    private List<FineBusinessPackage> matchPackages = new ArrayList<>();
    private List<FineBusinessPackage> findPackages = new ArrayList<>();
    private List<FineBusinessTable> matchTableResult = new ArrayList<>();
    private List<FineBusinessTable> findTableResult = new ArrayList<>();
    /**
     * Stored apart from the two table lists and never computed from them, so a caller must set it;
     * otherwise it stays 0.
     */
    private int tableResultSize;

    public List<FineBusinessPackage> getMatchPackages() {
        return matchPackages;
    }

    public void setMatchPackages(List<FineBusinessPackage> matchPackages) {
        this.matchPackages = matchPackages;
    }

    public List<FineBusinessPackage> getFindPackages() {
        return findPackages;
    }

    public void setFindPackages(List<FineBusinessPackage> findPackages) {
        this.findPackages = findPackages;
    }

    public List<FineBusinessTable> getMatchTableResult() {
        return matchTableResult;
    }

    public void setMatchTableResult(List<FineBusinessTable> matchTableResult) {
        this.matchTableResult = matchTableResult;
    }

    public List<FineBusinessTable> getFindTableResult() {
        return findTableResult;
    }

    public void setFindTableResult(List<FineBusinessTable> findTableResult) {
        this.findTableResult = findTableResult;
    }

    public int getTableResultSize() {
        return tableResultSize;
    }

    public void setTableResultSize(int tableResultSize) {
        this.tableResultSize = tableResultSize;
    }
}
