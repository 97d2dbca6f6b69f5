/*
 * Mirrors TypeVisitor for side effects only, with the same nine methods; Decimal again goes to
 * visitDouble.
 */
package com.solberix.constant;

/**
 * Visits a {@link Type} and acts on it.
 */
public interface TypeVoidVisitor {

    void visitBool();

    void visitInt();

    void visitFloat();

    void visitLong();

    void visitDouble();

    void visitString();

    void visitDate();

    void visitTime();

    void visitTimestamp();
}
