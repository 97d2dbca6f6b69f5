/*
 * Declares a subtype of AesAttr that adds no fields of its own; JSON binding skips unknown keys
 * instead of failing on them.
 */
package com.solberix.dashboard.api.bean.widget.geom.attr.pie;

import com.solberix.dashboard.api.bean.widget.geom.attr.AesAttr;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PieAngleAttr extends AesAttr {
}
