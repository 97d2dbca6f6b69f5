/*
 * Base for widgets that accept a ComponentWidgetVisitor; each subclass calls its own visit
 * overload.
 */
package com.solberix.base.api.widget;

public abstract class AbstractComponentWidget extends AbstractWidget{
	public abstract <T> T accept(ComponentWidgetVisitor<T> visitor);
}
