/*
 * AesAttr subtype with no fields of its own; Jackson skips unknown keys when reading it.
 */
package com.solberix.dashboard.api.bean.widget.geom.attr.gauge;

import com.solberix.dashboard.api.bean.widget.geom.attr.AesAttr;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GaugePointNumberAttr extends AesAttr {


}
