/*
 * Keeps DataModelWithFields behind a weak reference, with the AnalysisNodeCacheStore helpers.
 */
package com.solberix.burger.etl.impl.cache;

public class AnalysisNodeWeakCacheStore extends WeakNodeCacheStore<DataModelWithFields> implements AnalysisNodeCacheStore {
}
