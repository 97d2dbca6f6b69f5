/*
 * Declares a single FineService operation that returns a set of id strings and may throw any
 * exception.
 */
package com.solberix.foundation.api.service;

import java.util.Set;

public interface FineUserService extends FineService {
    /**
     * 获取所有资源中无效用户的id
     *
     * @return 返回所有资源中无效用户的id
     * @throws Exception
     */
    Set<String> getAllResourceInvalidOwnerId() throws Exception;

}
