/*
 * AesAttr subtype declaring no fields; Jackson skips unknown JSON keys when reading it.
 */
package com.solberix.dashboard.api.bean.widget.geom.attr.granularity;

import com.solberix.dashboard.api.bean.widget.geom.attr.AesAttr;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GranularityAttr extends AesAttr {
    //粒度配置
}
