// Stand-in for the vendor fork of jOOQ's DSL: open-source jOOQ's DSL (renamed JooqDSL by stubs/jooq-base)
// plus the fork's extra members that the product calls, built with jOOQ's own API.
package org.jooq.impl;

public class DSL extends JooqDSL {

    protected DSL() {
    }
}
