/*
 * A SplitHandler whose criterion type is fixed to BICriteria.
 */
package com.solberix.spider.impl.split;

import com.solberix.api.bicriteria.BICriteria;

public interface SplitTargetHandler<D> extends SplitHandler<BICriteria, D> {
}
