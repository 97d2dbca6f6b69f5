/*
 * Base for selector decorators: each subclass holds an inner selector, asks it for ids and filters
 * them, and setSelector replaces that inner source.
 */
package com.solberix.update.core.impl.selector;

public abstract class AbstractSelector implements Selector {
    protected Selector selector;

    public AbstractSelector(Selector selector) {
        this.selector = selector;
    }

    public void setSelector(Selector selector) {
        this.selector = selector;
    }
}
