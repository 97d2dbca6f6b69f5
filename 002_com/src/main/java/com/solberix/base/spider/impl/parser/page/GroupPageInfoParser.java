/*
 * Builds and navigates a single-axis page container for a grouped table, using one page size.
 * Navigation requests from PageInfoParser.parse map onto the container's next and last moves. A
 * new container starts with one first page carrying the table key and is moved next once.
 */
package com.solberix.base.spider.impl.parser.page;

import com.solberix.api.bicriteria.page.DefaultFirstPageInfo;
import com.solberix.api.model.BITableKey;
import com.solberix.spider.impl.bi.output.GroupPageInfoContainer;
import com.solberix.spider.impl.bi.output.PageInfoContainer;

public class GroupPageInfoParser extends PageInfoParser {

    private int pageSize;

    public GroupPageInfoParser(BITableKey key, int pageType, int pageSize) {
        super(key, pageType);
        this.pageSize = pageSize;
    }

    @Override
    protected void moveNext() {
        getPageInfoContainer().moveNext();
    }

    @Override
    protected void moveLast() {
        getPageInfoContainer().moveLast();
    }

    /**
     * With only one axis, a right move is treated as a next move and, below, a left move as a last
     * move, so page type 2 behaves like 4 and 1 like 3.
     */
    @Override
    protected void moveRight() {
        getPageInfoContainer().moveNext();
    }

    @Override
    protected void moveLeft() {
        getPageInfoContainer().moveLast();
    }

    @Override
    protected PageInfoContainer createNewPageInfoContainer() {
        GroupPageInfoContainer pageInfoContainer = new GroupPageInfoContainer();
        pageInfoContainer.addNextPage(createDefaultFirstPageInfo());
        pageInfoContainer.moveNext();
        return pageInfoContainer;
    }

    private DefaultFirstPageInfo createDefaultFirstPageInfo() {
        DefaultFirstPageInfo defaultFirstPageInfo = new DefaultFirstPageInfo(pageSize);
        defaultFirstPageInfo.setBITableKey(getKey());
        return defaultFirstPageInfo;
    }

    @Override
    protected PageInfoContainer getPageInfoContainer() {
        return super.getPageInfoContainer();
    }

}
