// Stand-in for the host platform: an event whose listeners receive a payload of type T.
package com.fr.event;

public interface Event<T> {
}
