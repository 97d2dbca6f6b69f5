// Stand-in for the host platform: what a measured call is known by (its name and cost).
package com.fr.intelli.record;

public class MeasureObject {

    private final String name;
    private final long consume;

    public MeasureObject(String name, long consume) {
        this.name = name;
        this.consume = consume;
    }

    public String getName() {
        return name;
    }

    public long getConsume() {
        return consume;
    }
}
