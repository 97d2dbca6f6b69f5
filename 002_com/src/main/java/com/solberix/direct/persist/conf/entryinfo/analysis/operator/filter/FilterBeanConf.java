/*
 * Common contract of filter configurations: each one converts itself into a FilterBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter;

import com.solberix.foundation.api.bean.filter.FilterBean;

public interface FilterBeanConf {

    FilterBean toFilterBean();
}
