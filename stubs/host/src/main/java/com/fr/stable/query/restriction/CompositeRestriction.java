// Stand-in for the host platform: AND / OR / NOT over other restrictions.
package com.fr.stable.query.restriction;

public class CompositeRestriction implements Restriction {

    private final RestrictionType type;
    private final Restriction[] restrictions;

    public CompositeRestriction(RestrictionType type, Restriction... restrictions) {
        this.type = type;
        this.restrictions = restrictions == null ? new Restriction[0] : restrictions;
    }

    @Override
    public RestrictionType getType() {
        return type;
    }

    public Restriction[] getRestrictions() {
        return restrictions;
    }

    @Override
    public boolean accept(ColumnValueReader reader) {
        switch (type) {
            case AND:
                for (Restriction r : restrictions) {
                    if (r != null && !r.accept(reader)) {
                        return false;
                    }
                }
                return true;
            case OR:
                for (Restriction r : restrictions) {
                    if (r != null && r.accept(reader)) {
                        return true;
                    }
                }
                return restrictions.length == 0;
            case NOT:
                return restrictions.length == 0 || !restrictions[0].accept(reader);
            default:
                return false;
        }
    }
}
