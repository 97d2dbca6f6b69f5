package com.solberix.base.api.widget.options;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;

/**
 * Tree control options as the builder puts them together.
 */
public class TreeOptionsBuilderTest {

    @Test
    public void builtOptionsShowTheNullsThatWereSet() {
        TreeOptions options = new TreeOptionsBuilder().setFloors(2).setShowNull(new boolean[]{true, false}).build();

        assertArrayEquals(new boolean[]{true, false}, options.getShowNull());
    }
}
