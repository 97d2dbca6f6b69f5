/*
 * Contract for turning one criteria object into a revised one.
 */
package com.solberix.spider.impl.executor.tier.revisor;

import com.solberix.api.bicriteria.BICriteria;

public interface CriteriaRevisor {

    /**
     * 修改标准至一个编码展开状态
     */
    BICriteria revise(BICriteria biCriteria);

}
