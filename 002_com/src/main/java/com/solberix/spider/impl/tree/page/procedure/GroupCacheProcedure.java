/*
 * Reuses a group tree built earlier for the same table key and criteria instead of asking the next
 * procedure again. The table key comes from the Y page info. The criteria are stripped of page
 * info and given their actual order, then used both as the cache match key and as the upstream
 * request. A miss runs upstream and stores any non-null result.
 */
package com.solberix.spider.impl.tree.page.procedure;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.page.BIPageInfo;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.DataModelTree;
import com.solberix.ehcache.CacheConfigs;
import com.solberix.ehcache.CacheFactory;
import com.solberix.ehcache.CacheKeyTag;
import com.solberix.ehcache.CacheKeyWrapper;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.tag.Tags;
import com.solberix.spider.impl.bi.cache.BITableCache;
import com.solberix.spider.impl.tree.page.group.BIGroupValue;
import com.solberix.spider.impl.tree.page.group.cache.BIGroupCache;
import com.solberix.spider.impl.tree.utils.BIExecutorPreUtils;
import com.solberix.utils.TimerStamp;
import com.fr.log.FineLoggerFactory;

public class GroupCacheProcedure extends AbstractPipeTagProcedure<BICriteria, BICriteria, DataModelTree, DataModelTree> {
    private BITableCache<BIGroupValue> cache;

    public GroupCacheProcedure() {
        super(null, Tags.GROUP_CACHE);
        cache = new BIGroupCache(CacheFactory.getTreeCache(), CacheKeyWrapper.create(CacheKeyTag.GroupCacheProcedure));
    }


    @Override
    public DataModelTree process(BICriteria biCriteria) {
        DataModelTree tree;
        TimerStamp time = new TimerStamp();
        BIPageInfo pageInfo = (BIPageInfo) biCriteria.getYPageInfo();
        BITableKey biTableKey = pageInfo.getBITableKey();
        // Page info is stripped before the lookup, so requests that differ only in page position
        // share one cache entry.
        BICriteria noPageInfoCriteria = BIExecutorPreUtils.getNoPageInfoCriteria(biCriteria);
        BICriteria actualOrderCriteria = BIExecutorPreUtils.getActualOrderCriteria(noPageInfoCriteria);
        // With caching off, the upstream tree is returned directly, and nothing is looked up,
        // stored or logged.
        if (!CacheConfigs.useCache()) {
            tree = next.process(actualOrderCriteria);
            return tree;
        }
        BIGroupValue groupValue = cache.queryCache(biTableKey, actualOrderCriteria);
        if (groupValue == null) {
            time.calDuration();
            tree = procedureExecute(biTableKey, actualOrderCriteria);
            time.record();
        } else {
            // A hit returns the cached tree object itself, not a rebuilt one.
            FineLoggerFactory.getLogger().debug("get GroupData in cache");
            tree = groupValue.getTree();
        }
        FineLoggerFactory.getLogger().debug("group cache procedure time: {}ms", time.calAndAddDuration());
        return tree;
    }

    private DataModelTree procedureExecute(BITableKey key, BICriteria biCriteria) {
        DataModelTree tree = next.process(biCriteria);
        // A null tree is not cached, so the next identical request goes upstream again.
        if (tree != null) {
            BIGroupValue groupValue = new BIGroupValue(tree, biCriteria);
            cache.putCache(key, groupValue);
        }
        return tree;
    }

}
