/*
 * Read-through cache step for a procedure pipeline: process either hands the criteria straight to
 * the next procedure or looks up a result under a key built from the criteria, and on a miss
 * computes the result with next and stores it. Subclasses supply the cache, the key tag, the
 * bypass rule, how the key is built and the traffic control. The tag supplier both prefixes every
 * key through keyWrapper and names the metrics sub-event.
 */
package com.solberix.direct.impl.direct.hyper.procedure.cache;

import com.solberix.api.perform.PerformAnalysis;
import com.solberix.api.perform.PerformField;
import com.solberix.api.perform.PerformRecord;
import com.solberix.direct.impl.direct.hyper.procedure.cache.control.TrafficControl;
import com.solberix.direct.impl.direct.hyper.procedure.cache.control.TrafficControlLock;
import com.solberix.ehcache.CacheKeyTagSupplier;
import com.solberix.ehcache.CacheKeyWrapper;
import com.solberix.ehcache.CacheOperate;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.fr.log.FineLoggerFactory;
import com.fr.record.analyzer.EnableMetrics;
import com.fr.third.net.sf.ehcache.Element;

@EnableMetrics
public abstract class AbstractCacheProcedure<R, T> extends AbstractPipeTagProcedure<R, R, T, T> {
    private CacheOperate cache;
    /**
     * cacheKeyTagSuppler() runs here and again in the constructor, both before any subclass field
     * is set, so implementations must not depend on subclass instance state.
     */
    private CacheKeyWrapper.Builder keyWrapper = CacheKeyWrapper.create(cacheKeyTagSuppler());
    @PerformField
    protected PerformRecord record = new PerformRecord();

    public AbstractCacheProcedure(CacheOperate cache) {
        this.record.setSubEvent(cacheKeyTagSuppler().getTagName());
        this.cache = cache;
    }

    @Override
    @PerformAnalysis(event = "cache")
    public T process(R criteria) {
        if (isContinue(criteria)) {
            return next.process(criteria);
        } else {
            final R cacheKey = getCacheKey(criteria);
            final TrafficControl trafficControl = getTrafficControl();
            // The lock is taken with the original criteria rather than the key, and it is held
            // across the lookup, the computation and the put.
            final TrafficControlLock offer = trafficControl.offer(criteria);
            T t;
            try {
                t = getResultFromCache(cacheKey);
                // A miss and a stored null look the same, so a null result from next is stored but
                // then recomputed on every call.
                if (t == null) {
                    // On a miss next receives the built key rather than the original criteria.
                    t = next.process(cacheKey);
                    cache.put(new Element(keyWrapper.create(cacheKey), t));
                } else {
                    FineLoggerFactory.getLogger().debug("get result from {} cache!", this.getClass().getSimpleName());
                }
            } finally {
                // Done in finally so an exception from next.process or cache.put still releases
                // the lock.
                offer.release();
            }
            return t;
        }

    }

    @SuppressWarnings("unchecked")
    private T getResultFromCache(R cacheKey) {
        Element element = cache.get(keyWrapper.create(cacheKey));
        if (element != null) {
            return (T) element.getObjectValue();
        } else {
            return null;
        }
    }

    /**
     * 分组缓存key标签
     */
    protected abstract CacheKeyTagSupplier cacheKeyTagSuppler();

    /**
     * 是否跳过缓存，直接查询
     */
    protected abstract boolean isContinue(R criteria);

    /**
     * 获取缓存Key
     */
    protected abstract R getCacheKey(R criteria);

    /**
     * 获取TrafficControl
     */
    public abstract TrafficControl getTrafficControl();

}
