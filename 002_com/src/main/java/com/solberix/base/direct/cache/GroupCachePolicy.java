/*
 * Caches the grouped DataModelTree for a criteria in one static cache. The key is the table key
 * from the criteria's y page info plus a derived copy of the criteria. On a miss, the caller's
 * supplier computes the tree and the cost is timed and logged.
 */
package com.solberix.base.direct.cache;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.page.BIPageInfo;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.DataModelTree;
import com.solberix.ehcache.CacheConfigs;
import com.solberix.ehcache.CacheFactory;
import com.solberix.ehcache.CacheKeyTag;
import com.solberix.ehcache.CacheKeyWrapper;
import com.solberix.spider.impl.bi.cache.BITableCache;
import com.solberix.spider.impl.tree.page.group.BIGroupValue;
import com.solberix.spider.impl.tree.page.group.cache.BIGroupCache;
import com.solberix.spider.impl.tree.utils.BIExecutorPreUtils;
import com.solberix.utils.TimerStamp;
import com.fr.log.FineLoggerFactory;

import java.util.function.Supplier;

public class GroupCachePolicy {
    /**
     * A single static instance shared by every call, built over the tree cache with a
     * GroupCacheProcedure key wrapper.
     */
    private static BITableCache<BIGroupValue> cache = new BIGroupCache(CacheFactory.getTreeCache(), CacheKeyWrapper.create(CacheKeyTag.GroupCacheProcedure));

    public static DataModelTree getCache(BICriteria criteria, Supplier<DataModelTree> supplier) {
        TimerStamp timerStamp = new TimerStamp();
        //获取yPageInfo和BITableKey
        BIPageInfo yPageInfo = (BIPageInfo) criteria.getYPageInfo();
        // The criteria must carry a BIPageInfo as its y page info, otherwise the cast above
        // throws.
        BITableKey BITableKey = yPageInfo.getBITableKey();

        // The lookup criteria passes through getNoPageInfoCriteria and then
        // getActualOrderCriteria. The derived criteria, not the caller's, is what the cached value
        // stores.
        BICriteria tmpCriteria = BIExecutorPreUtils.getNoPageInfoCriteria(criteria);
        tmpCriteria = BIExecutorPreUtils.getActualOrderCriteria(tmpCriteria);
        // With caching off, the supplier runs directly and nothing is stored or logged.
        if (!CacheConfigs.useCache()) {
            return supplier.get();
        }
        BIGroupValue groupValue = cache.queryCache(BITableKey, tmpCriteria);
        DataModelTree tree = null;
        if (groupValue == null) {
            timerStamp.calDuration();
            tree = supplier.get();
            // A null tree is not cached, so the next identical request calls the supplier again.
            if (tree != null) {
                cache.putCache(BITableKey, new BIGroupValue(tree, tmpCriteria));
            }
            timerStamp.record();
        } else {
            FineLoggerFactory.getLogger().debug("get GroupData in cache");
            tree = groupValue.getTree();
        }

        FineLoggerFactory.getLogger().debug("group cache procedure time: {}ms", timerStamp.calAndAddDuration());
        return tree;
    }
}
