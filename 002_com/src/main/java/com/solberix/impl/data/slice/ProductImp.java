/*
 * Collects the slices of a result and merges them column by column. addSliceCount raises the
 * number of slices expected, put files a slice's columns under its index, and fail records an
 * error. getMerged blocks on this object's monitor until the expected count is in or a failure
 * arrives. It then merges in index order: a column whose parts are all Columnar is copied into one
 * new column, otherwise the parts are read through a ConcatColumnar.
 */
package com.solberix.impl.data.slice;

import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.data.slice.Product;
import com.solberix.constant.Type;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.mem.model.KnownSizeEstimation;
import com.solberix.mem.model.SizeOfEstimator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Merges the slices of a result column by column. Merging waits until every counted slice is in.
 */
public class ProductImp implements Product, KnownSizeEstimation {

    /**
     * One entry per result column; getMerged produces exactly this many merged columns.
     */
    private final Type[] types;
    private final ProductControllerImp controller;
    /**
     * Keyed by slice index, so merging reads slices in index order whatever order they arrived in.
     * A second put with the same index replaces the first and counts once.
     */
    private final Map<Integer, BaseColumnar[]> slices = new TreeMap<Integer, BaseColumnar[]>();
    /**
     * Every addSliceCount should happen before getMerged checks the count, or it can return with
     * fewer slices than will eventually arrive.
     */
    private int sliceCount;
    private Throwable failure;

    protected ProductImp(Type[] types, ProductControllerImp controller) {
        this.types = types;
        this.controller = controller;
    }

    public static ProductImp create(Type[] types, ProductControllerImp controller) {
        return new ProductImp(types, controller);
    }

    @Override
    public synchronized void addSliceCount() {
        sliceCount++;
    }

    @Override
    public synchronized void put(int index, BaseColumnar[] columnars) {
        slices.put(index, columnars);
        // Wakes getMerged so it rechecks the count or the failure.
        notifyAll();
    }

    @Override
    public synchronized void fail(Throwable cause) {
        failure = cause;
        // Waiters wake and throw the failure; stop then interrupts the reading thread if it is not
        // the one failing.
        notifyAll();
        if (controller != null) {
            controller.stop();
        }
    }

    @Override
    public synchronized BaseColumnar[] getMerged() {
        // This is a loop rather than a single wait because every put notifies, even one that
        // leaves the count short. With sliceCount 3 and slices 0 and 2 in, it keeps waiting.
        while (failure == null && slices.size() < sliceCount) {
            try {
                wait();
            } catch (InterruptedException e) {
                // Sets the interrupt flag again, since catching the exception cleared it, so code
                // further up still sees the interrupt.
                Thread.currentThread().interrupt();
                throw new RuntimeEngineException(e);
            }
        }
        if (failure != null) {
            throw new RuntimeEngineException(failure);
        }
        BaseColumnar[] merged = new BaseColumnar[types.length];
        for (int column = 0; column < types.length; column++) {
            // Each slice array must hold at least types.length columns, since slice[column] is
            // read for every type.
            List<BaseColumnar> parts = new ArrayList<BaseColumnar>();
            for (BaseColumnar[] slice : slices.values()) {
                parts.add(slice[column]);
            }
            merged[column] = merge(parts);
        }
        return merged;
    }

    private static BaseColumnar merge(List<BaseColumnar> parts) {
        if (parts.isEmpty()) {
            // With no slices, each merged column is null.
            return null;
        }
        if (parts.size() == 1) {
            // A single part is returned as is, with no copy.
            return parts.get(0);
        }
        BaseColumnar first = parts.get(0);
        if (first instanceof Columnar) {
            List<Columnar> rest = new ArrayList<Columnar>();
            boolean allColumnar = true;
            for (BaseColumnar part : parts.subList(1, parts.size())) {
                if (part instanceof Columnar) {
                    rest.add((Columnar) part);
                } else {
                    allColumnar = false;
                }
            }
            if (allColumnar) {
                // Copies the first part's rows and then the rest in order into a new column; the
                // parts themselves are left unchanged.
                return ((Columnar) first).unionForNew(rest);
            }
        }
        // If any part is not a Columnar, the parts are joined as a ConcatColumnar view rather than
        // copied.
        return new ConcatColumnar(parts);
    }

    /**
     * The size of the slices held; the controller's reading thread is no part of the product.
     */
    @Override
    public synchronized long estimatedSize() {
        return SizeOfEstimator.sizeOf(slices).value();
    }

    @Override
    public synchronized void releaseSlice() {
        // Drops the held slices but keeps sliceCount.
        slices.clear();
    }
}
