/*
 * Adds a horizontal axis to PageInfoContainer, with left and right moves, horizontal page info and
 * first and end checks mirroring the vertical ones.
 */
package com.solberix.spider.impl.bi.output;

import com.solberix.api.bicriteria.page.PageInfo;

/**
 * 二维表也是支持翻页,
 */

public interface PlanePageInfoContainer extends PageInfoContainer {
    /**
     * 横向移动到上一页
     */
    void moveLeft();


    void moveRight();


    PageInfo getHorizontal();


    void updateHorizontal(PageInfo pageInfo);


    boolean isHorizontalFirst();


    boolean isHorizontalEnd();
}
