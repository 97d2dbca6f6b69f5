// Stand-in for the host platform: the runtime's life-cycle events.
package com.fr.runtime;

import com.fr.event.Event;

public class FineRuntime {

    /**
     * Application events; AFTER_START carries the start duration in milliseconds.
     */
    public enum ApplicationEvent implements Event<Long> {
        BEFORE_START, AFTER_START, BEFORE_STOP, AFTER_STOP
    }
}
