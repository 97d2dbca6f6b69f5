/*
 * Generic contract pairing a BICriteria with an execute step returning T.
 */
package com.solberix.dashboard.impl.widget.parser.link;

import com.solberix.api.bicriteria.BICriteria;

public interface LinkExecutorAgent<T> {
    BICriteria getBICriteria();

    T execute();
}
