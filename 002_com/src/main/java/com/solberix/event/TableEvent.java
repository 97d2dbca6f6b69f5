/*
 * Immutable event holding only its kind; toString prints it as TableEvent{AFTER_COMMIT}, and
 * AFTER_COMMIT is the only kind defined.
 */
package com.solberix.event;

/**
 * Something that happened to a table being written.
 */
public class TableEvent implements Event<TableEvent.Type> {

    private final Type type;

    public TableEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return "TableEvent{" + type + "}";
    }

    /**
     * Kinds of table events.
     */
    public enum Type {
        /**
         * The written data was committed.
         */
        AFTER_COMMIT
    }
}
