/*
 * Checks that clearJoinCache on the shared JoinCacheManager reaches the database's clearJoinCache
 * with the table name. The test uses a proxy DB and waits on a queue, because the clear may run
 * after the call returns.
 */
package com.solberix.spider.compute.join.common;

import com.solberix.spider.db.DB;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/**
 * With the direct-delete option off (the default), a cleared join cache is still cleared, later.
 */
public class JoinCacheManagerTest {

    @Test
    public void joinCacheIsClearedWhenDirectDeleteIsOff() throws InterruptedException {
        BlockingQueue<Object> cleared = new LinkedBlockingQueue<>();
        // The proxy records the first argument of every clearJoinCache call, names itself "cache",
        // and returns null for any other method.
        DB db = (DB) Proxy.newProxyInstance(DB.class.getClassLoader(), new Class<?>[]{DB.class}, (self, method, args) -> {
            if (method.getName().equals("clearJoinCache")) {
                cleared.add(args[0]);
            }
            return method.getName().equals("getDBName") ? "cache" : null;
        });
        JoinCacheManager.INSTANCE.clearJoinCache(db, "sales");
        // Waits up to 10 seconds. A timeout gives null, which fails the equality.
        assertEquals("sales", cleared.poll(10, TimeUnit.SECONDS));
    }
}
