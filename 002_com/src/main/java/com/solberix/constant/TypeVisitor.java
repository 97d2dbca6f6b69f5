/*
 * There is one method per visit target; Decimal has none of its own and arrives at visitDouble.
 */
package com.solberix.constant;

/**
 * Visits a {@link Type} and returns a value for it.
 */
public interface TypeVisitor<T> {

    T visitBool();

    T visitInt();

    T visitFloat();

    T visitLong();

    T visitDouble();

    T visitString();

    T visitDate();

    T visitTime();

    T visitTimestamp();
}
