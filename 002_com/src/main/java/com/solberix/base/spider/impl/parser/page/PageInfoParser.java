/*
 * Turns a numeric page type into a navigation step on a page container that persists across
 * requests in a process-wide store keyed by table key. parse() first resolves the tag and loads
 * the stored container, creating one through the subclass if none exists. It then dispatches the
 * tag to a subclass move or to current, refresh or allPage, and returns the container. A flag
 * makes repeated parse calls on one instance return the same container without moving again.
 */
package com.solberix.base.spider.impl.parser.page;

import com.solberix.api.model.BITableKey;
import com.solberix.spider.impl.bi.output.NullPageInfoContainer;
import com.solberix.spider.impl.bi.output.PageInfoContainer;
import com.solberix.spider.impl.bi.output.PageInfoContainerStore;
import com.solberix.spider.impl.tree.page.PageInfoTag;
import com.solberix.utils.data.NullUtils;

public abstract class PageInfoParser {

    /**
     * Shared by every parser instance; only refresh and allPage write to it, and the other steps
     * act on whatever container was loaded.
     */
    private static PageInfoContainerStore store = PageInfoContainerStore.getInstance();
    private BITableKey key;
    private int pageType;
    private PageInfoContainer pageInfoContainer;
    private PageInfoTag pageInfoTag;
    private boolean hasParse = false;


    PageInfoParser(BITableKey key, int pageType) {
        this.key = key;
        this.pageType = pageType;
    }

    /**
     * When nothing is stored for the key, a new container is created here; under REFRESH, refresh
     * then creates another one to replace it.
     */
    private void initPage() {
        if (!hasParse) {
            pageInfoTag = getPageInfoTagByPage(this.pageType);
            pageInfoContainer = getPageInfoContainerFromStore(key);
        }
    }

    public final PageInfoContainer parse() {
        initPage();
        movePage();
        return getPageInfoContainer();
    }

    private void movePage() {
        //避免重复移动页码
        if (!hasParse) {
            switch (pageInfoTag) {
                case NEXT:
                    moveNext();
                    break;
                case LAST:
                    moveLast();
                    break;
                case RIGHT:
                    moveRight();
                    break;
                case LEFT:
                    moveLeft();
                    break;
                case CURRENT:
                    current();
                    break;
                case REFRESH:
                    refresh();
                    break;
                case All_PAGE:
                    allPage();
                    break;
                default:
                    break;
            }
            // Set after the move, so a second parse() call neither reloads from the store nor
            // moves again.
            hasParse = true;
        }
    }


    protected abstract void moveNext();

    protected abstract void moveLast();

    protected abstract void moveRight();

    protected abstract void moveLeft();

    /**
     * Leaves the container as loaded, so page type 5 just returns it.
     */
    protected void current() {

    }

    protected void refresh() {
        pageInfoContainer = createNewPageInfoContainer();
        store.put(key, pageInfoContainer);
    }

    protected void allPage() {
        pageInfoContainer = new NullPageInfoContainer();
        store.put(key, pageInfoContainer);
    }

    protected BITableKey getKey() {
        return key;
    }

    protected abstract PageInfoContainer createNewPageInfoContainer();

    protected PageInfoContainer getPageInfoContainer() {
        return pageInfoContainer;
    }

    private PageInfoContainer getPageInfoContainerFromStore(BITableKey key) {
        PageInfoContainer pageInfoContainer = store.get(key);
        return NullUtils.isNull(pageInfoContainer) ? createNewPageInfoContainer() : pageInfoContainer;
    }

    /**
     * Example: -1 gives All_PAGE, 4 gives NEXT, and any unlisted value such as 0 or 6 falls to
     * REFRESH, which rebuilds the container.
     */
    private static PageInfoTag getPageInfoTagByPage(int page) {
        switch (page) {
            case -1:
                return PageInfoTag.All_PAGE;
            case 1:
                return PageInfoTag.LEFT;
            case 2:
                return PageInfoTag.RIGHT;
            case 3:
                return PageInfoTag.LAST;
            case 4:
                return PageInfoTag.NEXT;
            case 5:
                return PageInfoTag.CURRENT;
            default:
                return PageInfoTag.REFRESH;
        }
    }

}
