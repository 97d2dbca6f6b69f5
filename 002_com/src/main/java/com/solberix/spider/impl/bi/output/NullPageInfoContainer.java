/*
 * Serves tables without paging: every move and update is ignored, each getter returns a
 * NullPageInfo, and every first and end check returns true, so callers always see one page that is
 * both first and last in both directions.
 */
package com.solberix.spider.impl.bi.output;

import com.solberix.api.bicriteria.page.NullPageInfo;
import com.solberix.api.bicriteria.page.PageInfo;

/**
 * <pre>
 * 没有翻页功能的容器
 * </pre>
 */
public class NullPageInfoContainer implements PlanePageInfoContainer {
    @Override
    public void moveLeft() {

    }


    @Override
    public void moveRight() {

    }


    @Override
    public PageInfo getHorizontal() {
        // A new instance is built on every call.
        return new NullPageInfo();
    }


    @Override
    public void updateHorizontal(PageInfo info) {

    }


    @Override
    public boolean isHorizontalFirst() {
        return true;
    }


    @Override
    public boolean isHorizontalEnd() {
        return true;
    }


    @Override
    public void moveLast() {

    }


    @Override
    public void moveNext() {

    }


    @Override
    public PageInfo getVertical() {
        return new NullPageInfo();
    }


    @Override
    public void updateVertical(PageInfo info) {

    }


    @Override
    public boolean isVerticalFirst() {
        return true;
    }


    @Override
    public boolean isVerticalEnd() {
        return true;
    }
}
