/*
 * Two event constants with a String payload, DELETE and MOVE_TO_PUBLIC, for analysis table events.
 */
package com.fr.decision.authority.event;

import com.fr.event.Event;

public enum AnalysisTableEvent implements Event<String> {

    DELETE,

    MOVE_TO_PUBLIC,
}
