/*
 * Pairs the tree with the PageInfo returned by getPageInfo.
 */
package com.solberix.api.model;

import com.solberix.api.bicriteria.page.PageInfo;

/**
 * One page of a grouped result, with the page information to fetch the next one.
 */
public interface PageInfoTree extends Tree {
    PageInfo getPageInfo();
}
