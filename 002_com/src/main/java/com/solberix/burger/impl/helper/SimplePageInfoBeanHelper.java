/*
 * Builds paging info from a detail result's total row count and the requested page size and index.
 */
package com.solberix.burger.impl.helper;

import com.solberix.burger.api.bean.configuration.table.page.ConfPageInfo;
import com.solberix.burger.api.response.configuration.table.SimplePageInfoBean;
import com.solberix.foundation.api.structure.result.BIDetailResult;

public class SimplePageInfoBeanHelper {

    public static SimplePageInfoBean parsePageInfo(BIDetailResult result, ConfPageInfo confPageInfo){
        if(result != null && confPageInfo != null){
            //分页
            return SimplePageInfoBean.create(result.totalRowSize() , confPageInfo.getPageSize() , confPageInfo.getPageIndex());
        }
        // When either input is null, all three values are zero.
        return SimplePageInfoBean.create(0, 0, 0);
    }
}
