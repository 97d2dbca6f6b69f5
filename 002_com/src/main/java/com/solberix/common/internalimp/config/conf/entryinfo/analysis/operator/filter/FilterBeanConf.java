/*
 * Stored filter configurations implement this to turn saved settings into a runtime FilterBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter;

import com.solberix.foundation.api.bean.filter.FilterBean;

public interface FilterBeanConf {

    FilterBean toFilterBean();

}
