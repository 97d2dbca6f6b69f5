/*
 * Empty bean that Jackson can bind from any JSON object, because unknown keys are ignored.
 */
package com.solberix.dashboard.api.bean.widget.link;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GlobalFilterClickBean {
}
