/*
 * Gives indexed access to the column read services of the dimensions.
 */
package com.solberix.booster.context;

import com.solberix.api.model.ColReadService;

public interface DimensionContainer {

    int size();

    ColReadService getService(int index);
}
