/*
 * Contract for turning a column into its dictionary-encoded form.
 */
package com.solberix.spider.common.compress;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.spider.common.struct.columnar.DicColumnar;

public interface CompressOperation {
    DicColumnar compress(Columnar columnar);
}
