/*
 * Adds nothing to ProductImp: it waits for and merges slices the same way, and differs only in its
 * type and its create factory.
 */
package com.solberix.impl.data.slice;

import com.solberix.constant.Type;

/**
 * The product of slices kept as read (not compressed).
 */
public class ProductNoCompressImp extends ProductImp {

    private ProductNoCompressImp(Type[] types, ProductControllerImp controller) {
        super(types, controller);
    }

    public static ProductNoCompressImp create(Type[] types, ProductControllerImp controller) {
        return new ProductNoCompressImp(types, controller);
    }
}
