/*
 * Creates new ids, with one form avoiding a given list of ids already in use.
 */
package com.solberix.dashboard.impl.widget.utils;

import java.util.List;

public interface FineIdCreator {
    String create(List<String> existIds);

    String create();
}
