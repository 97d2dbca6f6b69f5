/*
 * Empty bean whose unknown-key rule lets any JSON object deserialize into it.
 */
package com.solberix.dashboard.api.bean.widget.setting;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WidgetChartAttr {
}
