/*
 * Empty bean that Jackson can read from any JSON object, ignoring every property.
 */
package com.solberix.dashboard.api.bean.widget.dimension;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WidgetExpanderBean {

}
