package com.solberix.update.core.load;

import java.util.concurrent.Future;

/**
 *  加载数据接口
 */
public interface Load {
    /**
     *  返回异步结果
     *
     * @return  LoadSignal 异步加载结果
     */
    Future<LoadSignal> loadAsync();

}
