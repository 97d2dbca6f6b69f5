/*
 * Pages a table along one axis with a GroupPageInfoContainer that the base parser caches per table
 * key. Right and left requests are folded onto next and last, so any navigation code moves the
 * single axis.
 */
package com.solberix.base.direct.impl.parser.page;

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

    @Override
    protected void moveRight() {
        // A horizontal request has no axis of its own here, so it moves forward like next.
        getPageInfoContainer().moveNext();
    }

    @Override
    protected void moveLeft() {
        // Mirrors moveRight: left steps back like last.
        getPageInfoContainer().moveLast();
    }

    @Override
    protected PageInfoContainer createNewPageInfoContainer() {
        // The new container gets one first page of pageSize rows, stamped with the table key, and
        // is moved onto it before use.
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
