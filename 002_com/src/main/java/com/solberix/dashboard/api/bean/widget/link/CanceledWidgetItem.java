/*
 * An empty marker type whose presence as a map value in WidgetLinkItem is its only content.
 */
package com.solberix.dashboard.api.bean.widget.link;

import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CanceledWidgetItem {
}
