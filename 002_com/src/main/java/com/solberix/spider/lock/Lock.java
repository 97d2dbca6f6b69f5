package com.solberix.spider.lock;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;

public interface Lock {
    /**
     * Read once from client config when this interface is initialised; both implementations'
     * waitLock pass it to tryLock(long) as milliseconds.
     */
    long DEFAULT_WAIT_TIME = ClientConfig.INSTANCE.getLong(ClientPropertyKey.LOCK_WAIT_TIME);

    /**
     * 统一上锁
     */
    void lock();

    /**
     * 统一尝试上锁
     *
     * @return true表示上锁成功，false表示上锁失败
     */
    boolean tryLock();

    /**
     * 尝试获取锁，超过指定时间将返回失败
     *
     * @param milliseconds 等待时间
     * @return true表示上锁成功，false表示上锁失败
     */
    boolean tryLock(long milliseconds);

    /**
     * 统一释放锁
     */
    void unlock();

    /**
     * 在默认等待时间内尝试上锁
     *
     * @return true表示上锁成功 false表示等待超时或上锁失败
     */
    boolean waitLock();

    /**
     * 返回锁资源的字符串表示
     *
     * @return 锁资源的字符串表示
     */
    String getLockResourceInfo();

}
