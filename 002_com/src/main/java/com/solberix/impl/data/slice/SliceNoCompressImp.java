/*
 * Carries one slice's columns and index to a Product. process puts columns() into the product
 * under that index, and on a runtime error reports it through fail before rethrowing. columns is
 * the hook that subclasses override to transform the columns before the put.
 */
package com.solberix.impl.data.slice;

import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.api.data.slice.Product;
import com.solberix.api.data.slice.Slice;
import com.solberix.constant.Type;

/**
 * A slice handing its columns to the product as they are.
 */
public class SliceNoCompressImp implements Slice {

    protected final Product product;
    protected final BaseColumnar[] columnars;
    protected final Type[] types;
    /**
     * The key under which the product files this slice, which fixes where its rows fall in merge
     * order.
     */
    private final int index;

    protected SliceNoCompressImp(Product product, BaseColumnar[] columnars, Type[] types, int index) {
        this.product = product;
        this.columnars = columnars;
        this.types = types;
        this.index = index;
    }

    public static SliceNoCompressImp create(Product product, BaseColumnar[] columnars, Type[] types, int index) {
        return new SliceNoCompressImp(product, columnars, types, index);
    }

    @Override
    public int getIndex() {
        return index;
    }

    protected BaseColumnar[] columns() {
        return columnars;
    }

    @Override
    public void process() {
        try {
            // columns() runs inside the try, so an error while building the columns also reaches
            // the product and wakes its reader.
            product.put(index, columns());
        } catch (RuntimeException e) {
            product.fail(e);
            // Rethrowing after fail lets the caller of process see the error as well.
            throw e;
        }
    }
}
