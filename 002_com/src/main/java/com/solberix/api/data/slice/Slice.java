/*
 * getIndex places the slice's columns within its product; process is the step a CompressTask runs.
 */
package com.solberix.api.data.slice;

/**
 * One piece of a result read in pieces; processing it hands its columns to its product.
 */
public interface Slice {

    int getIndex();

    void process();
}
