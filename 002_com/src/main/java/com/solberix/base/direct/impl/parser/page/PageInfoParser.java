/*
 * Turns a widget's page-type code into a move on a paging container that is cached per table key.
 * parse() maps the code to a tag, takes the container from the shared store, or builds a new one
 * if the key has none, then applies one move and returns the container. Subclasses supply the
 * directional moves and the initial container. The hasParse flag means repeated parse() calls on
 * one instance neither reload nor move again.
 */
package com.solberix.base.direct.impl.parser.page;

import com.solberix.api.model.BITableKey;
import com.solberix.spider.impl.bi.output.NullPageInfoContainer;
import com.solberix.spider.impl.bi.output.PageInfoContainer;
import com.solberix.spider.impl.bi.output.PageInfoContainerStore;
import com.solberix.spider.impl.tree.page.PageInfoTag;
import com.solberix.utils.data.NullUtils;

public abstract class PageInfoParser {

    /**
     * One process-wide store shared by all parsers, so a move on a cached container is seen by
     * every later request for the same key.
     */
    private static PageInfoContainerStore store= PageInfoContainerStore.getInstance();

    private BITableKey key;
    private int pageType;
    private PageInfoContainer pageInfoContainer;
    private PageInfoTag pageInfoTag;
    /**
     * Set after the first move; later parse() calls on this instance just return the container
     * already held.
     */
    private boolean hasParse = false;

    PageInfoParser(BITableKey key, int pageType){
        this.key = key;
        this.pageType = pageType;
    }

    private void initPage(){
        if(!hasParse){
            pageInfoTag = getPageInfoTagByPage(pageType);
            // A container built here because the key is missing is not put into the store; only
            // refresh and allPage write to it.
            pageInfoContainer = getPageInfoContainerFromStore(key);
        }
    }

    public final PageInfoContainer parse(){
        initPage();
        movePage();
        return getPageInfoContainer();
    }

    private void movePage(){
        if(!hasParse){
            // getPageInfoTagByPage never returns null, so every parse reaches one of these
            // branches.
            switch (pageInfoTag){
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
            hasParse = true;
        }
    }

    protected abstract void moveNext();

    protected abstract void moveLast();

    protected abstract void moveRight();

    protected abstract void moveLeft();

    /**
     * Leaves the container where it is, so the caller gets the current page again.
     */
    protected void current(){
        //do nothing
    }

    /**
     * Discards the stored position and replaces it with a fresh container, so paging for this key
     * restarts from its first page.
     */
    protected void refresh(){
        pageInfoContainer = createNewPageInfoContainer();
        store.put(key, pageInfoContainer);
    }

    /**
     * Stores a NullPageInfoContainer for the key, so later requests with another code load and
     * move that container instead of a paged one.
     */
    protected void allPage(){
        pageInfoContainer = new NullPageInfoContainer();
        store.put(key, pageInfoContainer);
    }

    protected BITableKey getKey(){
        return key;
    }

    protected abstract PageInfoContainer createNewPageInfoContainer();

    protected PageInfoContainer getPageInfoContainer() {
        return pageInfoContainer;
    }

    private PageInfoContainer getPageInfoContainerFromStore(BITableKey key){
        PageInfoContainer pageInfoContainer = store.get(key);
        return NullUtils.isNull(pageInfoContainer)?createNewPageInfoContainer():pageInfoContainer;
    }

    /**
     * Codes 1 to 5 and -1 each have their own tag; every other value, for example 0 or 7, falls to
     * REFRESH.
     */
    private static PageInfoTag getPageInfoTagByPage(int page){
        switch (page) {
            case 4:
                return PageInfoTag.NEXT;
            case 3:
                return PageInfoTag.LAST;
            case 2:
                return PageInfoTag.RIGHT;
            case 1:
                return PageInfoTag.LEFT;
            case 5:
                return PageInfoTag.CURRENT;
            case -1:
                return PageInfoTag.All_PAGE;
            default:
                return PageInfoTag.REFRESH;
        }
    }
}
