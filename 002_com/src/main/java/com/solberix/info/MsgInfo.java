/*
 * Holds a message key and its text arguments as a plain mutable bean; the no-argument constructor
 * and the setters let it be filled field by field.
 */
package com.solberix.info;

/**
 * A message of an update task: the key of its localised text and the arguments of the text.
 */
public class MsgInfo {

    private String key;

    private String[] args;

    public MsgInfo() {
    }

    public MsgInfo(String key, String... args) {
        this.key = key;
        this.args = args;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String[] getArgs() {
        return args;
    }

    public void setArgs(String[] args) {
        this.args = args;
    }
}
