/*
 * Serializable, immutable grouping entry whose only exposed data is the Dimension used to group
 * by.
 */
package com.solberix.selector.api.group;

import com.solberix.api.criterion.Immutable;
import com.solberix.selector.api.projection.Dimension;

import java.io.Serializable;

public interface Group extends Serializable, Immutable {

    /**
     * @return 分组的的Projection
     */
    Dimension getProjection();
}
