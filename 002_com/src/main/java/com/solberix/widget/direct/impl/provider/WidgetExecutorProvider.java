/*
 * Declares WidgetExecutorProvider as a public class with no members.
 */
package com.solberix.widget.direct.impl.provider;

public class WidgetExecutorProvider {
}
