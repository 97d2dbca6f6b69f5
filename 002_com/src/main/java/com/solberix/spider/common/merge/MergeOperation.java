/*
 * Strategy for combining a list of columnars into one columnar result.
 */
package com.solberix.spider.common.merge;

import com.solberix.api.data.columnar.Columnar;

import java.util.List;

public interface MergeOperation {
    Columnar merge(List<? extends Columnar> columnars);
}
