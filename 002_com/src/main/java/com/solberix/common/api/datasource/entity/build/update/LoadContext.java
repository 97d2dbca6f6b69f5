/*
 * Gives two read-only answers, and is serializable so it can travel inside the serializable create
 * context that holds it.
 */
package com.solberix.common.api.datasource.entity.build.update;

import java.io.Serializable;
import java.util.Map;

/**
 * Tells an entity build whether tables are read from their dummy copies made during a load, and
 * which dummy table stands for each table name.
 */
public interface LoadContext extends Serializable {

    boolean isLoadToDummy();

    Map<String, String> getDummyMap();
}
