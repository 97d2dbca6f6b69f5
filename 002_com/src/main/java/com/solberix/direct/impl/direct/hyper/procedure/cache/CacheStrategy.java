package com.solberix.direct.impl.direct.hyper.procedure.cache;

/**
 * match decides whether cached data can serve a criteria. apply then applies that criteria to a
 * result, returning nothing.
 */
public interface CacheStrategy<T, C> {
    /**
     * 缓存池对象是否符合筛选条件
     *
     * @param cacheData 缓存对象
     * @param criteria  筛选条件
     */
    boolean match(T cacheData, C criteria);

    /**
     * 将筛选条件应用到result结果上
     */
    void apply(T result, C criteria);
}
