/*
 * Hands a slice over the same way as SliceNoCompressImp, but first passes its columns and their
 * types through CompressUtil.compress.
 */
package com.solberix.impl.data.slice;

import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.api.data.compress.CompressUtil;
import com.solberix.api.data.slice.Product;
import com.solberix.constant.Type;

/**
 * A slice handing its columns to the product compressed.
 */
public class SliceImp extends SliceNoCompressImp {

    private SliceImp(Product product, BaseColumnar[] columnars, Type[] types, int index) {
        super(product, columnars, types, index);
    }

    public static SliceImp create(Product product, BaseColumnar[] columnars, Type[] types, int index) {
        return new SliceImp(product, columnars, types, index);
    }

    @Override
    protected BaseColumnar[] columns() {
        // This runs inside process's try block, so an error thrown by compress is reported to the
        // product through fail.
        return CompressUtil.compress(columnars, types);
    }
}
