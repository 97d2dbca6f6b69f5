/*
 * A value key that combines an x node key and a y node key. Two keys are equal when both parts are
 * equal, with null parts compared through Objects.equals, so it can index the CrossArea map.
 */
package com.solberix.booster.cross;

import java.io.Serializable;
import java.util.Objects;

public final class CrossNodeKey implements Serializable {
    private NodeKey xKey;
    private NodeKey yKey;

    public CrossNodeKey(NodeKey xKey, NodeKey yKey) {
        this.xKey = xKey;
        this.yKey = yKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CrossNodeKey that = (CrossNodeKey) o;
        return Objects.equals(xKey, that.xKey) &&
                Objects.equals(yKey, that.yKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(xKey, yKey);
    }

    @Override
    public String toString() {
        // Produces the "(x:.. y:..)" text that CrossArea.toString sorts on.
        return "(x:" + xKey + " y:" + yKey + ")";
    }


}
