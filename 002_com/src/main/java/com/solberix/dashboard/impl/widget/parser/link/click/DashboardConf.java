/*
 * Looks up field information for a given field id.
 */
package com.solberix.dashboard.impl.widget.parser.link.click;

import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;

public interface DashboardConf {
    FieldInfo getFieldInfo(String fieldId);
}
