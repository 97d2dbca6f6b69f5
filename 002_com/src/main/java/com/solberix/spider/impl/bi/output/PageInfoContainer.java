/*
 * Contract for one-axis paging: step back or forward, read the current page's PageInfo, record the
 * next page's, and test for the first and last page.
 */
package com.solberix.spider.impl.bi.output;

import com.solberix.api.bicriteria.page.PageInfo;

/**
 * <pre>
 * 记录分页信息并支持前后翻页的容器.
 * </pre>
 */
public interface PageInfoContainer {
    /**
     * 移动到上一页
     */
    void moveLast();


    void moveNext();


    /**
     * 得到当前页的信息
     *
     * @return 展开维的分页方式
     */
    PageInfo getVertical();


    /**
     * 更新下一页的分页信息
     */
    void updateVertical(PageInfo pageInfo);


    boolean isVerticalFirst();


    boolean isVerticalEnd();

}
