/*
 * Contract for factories: match tests a key, and handler builds that key's handler.
 */
package com.solberix.update.core.notify.api;

public interface HandlerFactory<T> {

    boolean match(String key);

    NotifyHandler<T> handler(String key);

}
