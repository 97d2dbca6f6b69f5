/*
 * Identifies a generation job by an infoKey string and a GenerateInfoType. The taskID travels with
 * the key and defaults to "defaultTaskID", but it takes no part in equals or hashCode. Two keys
 * for different tasks are therefore equal when their key string and type match.
 */
package com.solberix.spider.generate.entity;

import java.io.Serializable;
import java.util.Objects;

public class GenerateInfoKey implements Serializable {

    private static final long serialVersionUID = 2984349504009951502L;


    private String taskID = "defaultTaskID";
    private final String infoKey;
    private final GenerateInfoType infoType;

    public String getTaskID() {
        return taskID;
    }

    public GenerateInfoKey setTaskID(String taskID) {
        this.taskID = taskID;
        return this;
    }

    public String getInfoKey() {
        return infoKey;
    }

    public GenerateInfoType getInfoType() {
        return infoType;
    }

    public GenerateInfoKey(String infoKey, GenerateInfoType infoType) {
        this.infoKey = infoKey;
        this.infoType = infoType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GenerateInfoKey that = (GenerateInfoKey) o;
        return Objects.equals(infoKey, that.infoKey) &&
                infoType == that.infoType;
    }

    @Override
    public int hashCode() {
        // Hashes the type through name(), so a key built with a null infoType cannot be hashed.
        // Equal keys always share the same name, so this agrees with equals.
        return Objects.hash(infoKey, infoType.name());
    }

    @Override
    public String toString() {
        return "DSGenerateInfoKey{" +
                "taskID='" + taskID + '\'' +
                ", infoKey='" + infoKey + '\'' +
                ", infoType=" + infoType +
                '}';
    }


    /**
     * Boxes hashCode() into an Integer for callers that need an object value.
     */
    public Integer hashInteger(){
        return new Integer(this.hashCode());
    }
}
