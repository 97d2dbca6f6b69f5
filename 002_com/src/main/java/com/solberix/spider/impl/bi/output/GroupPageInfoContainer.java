/*
 * Keeps, in page order, the PageInfo recorded for each page reached so far, plus a cursor that
 * moves forward and back. Reading the current page drops every entry after the cursor, so paging
 * forward again afterwards needs new entries through updateVertical.
 */
package com.solberix.spider.impl.bi.output;

import com.solberix.api.bicriteria.page.DefaultFirstPageInfo;
import com.solberix.api.bicriteria.page.PageInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * 按页顺序保存分组表的分页数据
 */
public class GroupPageInfoContainer implements PageInfoContainer {
    /**
     * 为了记忆当前页从之前每页的pageInfo中获取当前分页信息,
     */
    private List<PageInfo> infoList = new ArrayList<>();
    /**
     * 当前第几页
     */
    private int currentPageIndex = -1;

    public void addNextPage(PageInfo pageInfo) {
        infoList.add(pageInfo);
    }

    @Override
    public void moveNext() {
        // The cursor starts at -1, so moveNext must be called once before getVertical can return
        // the first page; neither move checks bounds.
        currentPageIndex++;
    }

    @Override
    public void moveLast() {
        currentPageIndex--;
    }

    public int getCurrentPage() {
        // 由于0标记是开始
        return this.currentPageIndex + 1;
    }

    @Override
    public PageInfo getVertical() {
        // Example: with four entries and the cursor at 1, index runs 0 to 3, entries 2 and 3 are
        // removed, and entry 1 is returned.
        int index = -1;
        for (Iterator<PageInfo> iterator
             = infoList.iterator(); iterator.hasNext(); ) {
            iterator.next();
            index++;
            // 去除当前页之后失效的pageInfo
            if (currentPageIndex < index) {
                iterator.remove();
            }
        }
        return infoList.get(currentPageIndex);
    }

    @Override
    public void updateVertical(PageInfo info) {
        if (Objects.nonNull(info)) {
            addNextPage(info);
        }
    }

    @Override
    public boolean isVerticalFirst() {
        return currentPageIndex == 0;
    }

    @Override
    public boolean isVerticalEnd() {
        // Reads the last recorded entry, not the one at the cursor, and needs at least one entry
        // to exist.
        return infoList.get(infoList.size() - 1).isEnd();
    }

    /**
     * 第一页的分页信息
     */
    DefaultFirstPageInfo getFirstPageInfo() {
        return (DefaultFirstPageInfo) infoList.get(0);
    }
}
