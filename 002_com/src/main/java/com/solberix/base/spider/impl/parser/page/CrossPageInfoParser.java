/*
 * Builds and navigates a two-axis page container for a cross table, keyed by the table key.
 * Navigation steps chosen by PageInfoParser.parse are forwarded to the container held by the base
 * class. A fresh container gets one first page per axis, sized from the two page sizes passed in.
 */
package com.solberix.base.spider.impl.parser.page;

import com.solberix.api.bicriteria.page.DefaultFirstPageInfo;
import com.solberix.api.model.BITableKey;
import com.solberix.spider.impl.bi.output.CrossPageInfoContainer;
import com.solberix.spider.impl.bi.output.PlanePageInfoContainer;

public class CrossPageInfoParser extends PageInfoParser {

    private int xPageSize;

    private int yPageSize;

    public CrossPageInfoParser(BITableKey key, int pageType, int xPageSize, int yPageSize) {
        super(key, pageType);
        this.xPageSize = xPageSize;
        this.yPageSize = yPageSize;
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
        getPageInfoContainer().moveRight();
    }

    @Override
    protected void moveLeft() {
        getPageInfoContainer().moveLeft();
    }

    /**
     * The cast assumes the container loaded from the shared store under this key is a
     * PlanePageInfoContainer.
     */
    @Override
    protected PlanePageInfoContainer getPageInfoContainer() {
        return (PlanePageInfoContainer) super.getPageInfoContainer();
    }

    @Override
    protected PlanePageInfoContainer createNewPageInfoContainer() {
        // Each axis gets its first page and then the matching move call, horizontal before
        // vertical; both first pages carry this parser's table key.
        CrossPageInfoContainer container = new CrossPageInfoContainer();
        container.addNextHorizontalPage(createFirst(xPageSize));
        container.moveRight();
        container.addNextVerticalPage(createFirst(yPageSize));
        container.moveNext();
        return container;
    }

    private DefaultFirstPageInfo createFirst(int pageSize) {
        DefaultFirstPageInfo defaultFirstPageInfo = new DefaultFirstPageInfo(pageSize);
        defaultFirstPageInfo.setBITableKey(getKey());
        return defaultFirstPageInfo;
    }
}
