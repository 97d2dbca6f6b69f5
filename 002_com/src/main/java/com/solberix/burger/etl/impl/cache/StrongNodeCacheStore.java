package com.solberix.burger.etl.impl.cache;
//SKELETON
public abstract class StrongNodeCacheStore<T> {
}
