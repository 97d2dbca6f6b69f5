/*
 * Hook that receives a built Table so an implementation can cache it.
 */
package com.solberix.direct.api;

import com.solberix.api.criterion.Table;

public interface CacheService {
    /**
     * 设置性能缓存，若已存在则不操作
     */
    void tryCache(Table table);
}
