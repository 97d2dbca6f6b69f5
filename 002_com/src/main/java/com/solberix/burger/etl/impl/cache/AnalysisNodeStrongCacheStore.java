/*
 * Binds the StrongNodeCacheStore base to DataModelWithFields with the AnalysisNodeCacheStore
 * helpers.
 */
package com.solberix.burger.etl.impl.cache;

public class AnalysisNodeStrongCacheStore extends StrongNodeCacheStore<DataModelWithFields> implements AnalysisNodeCacheStore {
}
