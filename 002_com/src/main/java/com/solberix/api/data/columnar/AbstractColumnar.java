/*
 * Lets a typed column override only its own getters and adders: every other typed accessor throws
 * IncorrectTypeException naming the concrete class. getString is the one read that works for every
 * column, since it turns getObject's value into text. serialize and deserialize throw a checked
 * IOException until a subclass overrides them.
 */
package com.solberix.api.data.columnar;

import com.solberix.exception.IncorrectTypeException;
import com.solberix.io.Input;
import com.solberix.io.Output;

import java.io.IOException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Base of the typed columns. A column holds values of one type only: reading or adding a value of
 * another type is an error, except for the conversions a subclass offers by overriding.
 */
public abstract class AbstractColumnar implements Columnar {

    /**
     * getClass() is the runtime class, so the message names the subclass in use, not
     * AbstractColumnar.
     */
    private IncorrectTypeException wrongType(String what) {
        return new IncorrectTypeException(getClass().getSimpleName() + " holds no " + what + " values");
    }

    @Override
    public boolean getBool(int row) {
        throw wrongType("boolean");
    }

    @Override
    public boolean getBoolean(int row) {
        // A subclass that overrides getBool gets getBoolean with no extra code.
        return getBool(row);
    }

    @Override
    public int getInt(int row) {
        throw wrongType("int");
    }

    @Override
    public long getLong(int row) {
        throw wrongType("long");
    }

    @Override
    public float getFloat(int row) {
        throw wrongType("float");
    }

    @Override
    public double getDouble(int row) {
        throw wrongType("double");
    }

    @Override
    public String getString(int row) {
        // A null value stays null rather than becoming the text null; any other value uses its own
        // toString, so an Integer 7 gives 7.
        Object value = getObject(row);
        return value == null ? null : value.toString();
    }

    @Override
    public Date getDate(int row) {
        throw wrongType("date");
    }

    @Override
    public Time getTime(int row) {
        throw wrongType("time");
    }

    @Override
    public Timestamp getTimestamp(int row) {
        throw wrongType("timestamp");
    }

    @Override
    public void addBool(boolean value) {
        throw wrongType("boolean");
    }

    @Override
    public void addInt(int value) {
        throw wrongType("int");
    }

    @Override
    public void addLong(long value) {
        throw wrongType("long");
    }

    @Override
    public void addFloat(float value) {
        throw wrongType("float");
    }

    @Override
    public void addDouble(double value) {
        throw wrongType("double");
    }

    @Override
    public void addString(String value) {
        throw wrongType("string");
    }

    @Override
    public void addDate(Date value) {
        throw wrongType("date");
    }

    @Override
    public void addTime(Time value) {
        throw wrongType("time");
    }

    @Override
    public void addTimestamp(Timestamp value) {
        throw wrongType("timestamp");
    }

    @Override
    public void serialize(Output output) throws IOException {
        // Code that stores columns has to handle this IOException for column kinds that have no
        // storage.
        throw new IOException(getClass().getSimpleName() + " is not stored");
    }

    @Override
    public void deserialize(Input input) throws IOException {
        throw new IOException(getClass().getSimpleName() + " is not stored");
    }
}
