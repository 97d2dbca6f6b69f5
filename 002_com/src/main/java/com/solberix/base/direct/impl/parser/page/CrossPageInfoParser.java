/*
 * Pages a table over two axes at once, using a PlanePageInfoContainer that the base parser caches
 * per table key. Next and last go to the container's moveNext and moveLast, and right and left go
 * to moveRight and moveLeft. A new container is seeded with a first page on each axis, sized by
 * xPageSize and yPageSize.
 */
package com.solberix.base.direct.impl.parser.page;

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
     * Narrows the base container so that moveRight and moveLeft can be called; this relies on the
     * container stored for this key being a plane container.
     */
    @Override
    protected PlanePageInfoContainer getPageInfoContainer() {
        return (PlanePageInfoContainer) super.getPageInfoContainer();
    }

    @Override
    protected PlanePageInfoContainer createNewPageInfoContainer() {
        // Each axis gets its first page and then the matching move: horizontal with moveRight,
        // vertical with moveNext, in that order.
        CrossPageInfoContainer container = new CrossPageInfoContainer();
        container.addNextHorizontalPage(createFirst(xPageSize));
        container.moveRight();
        container.addNextVerticalPage(createFirst(yPageSize));
        container.moveNext();
        return container;
    }

    /**
     * Both first pages carry the table key, so each axis is tied to the same table.
     */
    private DefaultFirstPageInfo createFirst(int pageSize) {
        DefaultFirstPageInfo defaultFirstPageInfo = new DefaultFirstPageInfo(pageSize);
        defaultFirstPageInfo.setBITableKey(getKey());
        return defaultFirstPageInfo;
    }
}
