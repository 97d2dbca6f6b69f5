/*
 * Split strategy whose parts and rebuilt origin are projections.
 */
package com.solberix.spider.impl.split.projection;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.spider.impl.split.SplitStrategy;

public interface SplitProjectionStrategy extends SplitStrategy<Projection> {

}
