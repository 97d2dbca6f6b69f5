/*
 * Pages a cross table in two directions by delegating to two GroupPageInfoContainer instances:
 * xContainer for horizontal paging and yContainer for vertical paging. GroupPageInfoContainer only
 * offers the vertical-named methods, so every horizontal operation here calls the matching
 * vertical-named method on xContainer. The two axes keep separate page lists and cursors and never
 * affect each other.
 */
package com.solberix.spider.impl.bi.output;

import com.solberix.api.bicriteria.page.PageInfo;

/**
 * 交叉表的分页容器,横向和纵向各用一个GroupPageInfoContainer记录分页信息.
 */
public class CrossPageInfoContainer implements PlanePageInfoContainer {
    private GroupPageInfoContainer xContainer = new GroupPageInfoContainer();
    private GroupPageInfoContainer yContainer = new GroupPageInfoContainer();

    public void addNextVerticalPage(PageInfo pageInfo) {
        yContainer.addNextPage(pageInfo);
    }

    public void addNextHorizontalPage(PageInfo pageInfo) {
        xContainer.addNextPage(pageInfo);
    }

    @Override
    public void moveLeft() {
        // Horizontal counterpart of moveLast: steps the column page cursor back by one.
        xContainer.moveLast();
    }

    @Override
    public void moveLast() {
        yContainer.moveLast();
    }

    @Override
    public void moveRight() {
        xContainer.moveNext();
    }

    @Override
    public void moveNext() {
        yContainer.moveNext();
    }

    /**
     * 展开维的获取分页方式就是当前页的分页信息
     */
    @Override
    public PageInfo getVertical() {
        return yContainer.getVertical();
    }

    @Override
    public void updateVertical(PageInfo info) {
        yContainer.updateVertical(info);
    }

    @Override
    public boolean isVerticalFirst() {
        return yContainer.isVerticalFirst();
    }

    @Override
    public boolean isVerticalEnd() {
        return yContainer.isVerticalEnd();
    }

    @Override
    public PageInfo getHorizontal() {
        // getVertical on xContainer returns its current entry, which here is the current
        // horizontal page.
        return xContainer.getVertical();
    }

    @Override
    public void updateHorizontal(PageInfo info) {
        xContainer.updateVertical(info);
    }

    @Override
    public boolean isHorizontalFirst() {
        return xContainer.isVerticalFirst();
    }

    @Override
    public boolean isHorizontalEnd() {
        return xContainer.isVerticalEnd();
    }
}
