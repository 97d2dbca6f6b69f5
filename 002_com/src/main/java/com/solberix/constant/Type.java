/*
 * Describes each field value type by its java.sql.Types code and the Java class of its values. It
 * also dispatches on the type through two visitor interfaces, one that returns a value and one
 * that does not. Each constant overrides both accept methods to call its own visit method. The
 * static lookups scan values() in declaration order and return the first match, so codes and
 * classes must stay unique. toInt writes the code and fromInt reads it back.
 */
package com.solberix.constant;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Value type of a field or column. Each type has a stable int code (the JDBC type code, used where
 * types are persisted) and the Java class of its values.
 */
public enum Type {
    /**
     * Each constant body is an anonymous subclass, so getClass() on a constant is not Type.class;
     * compare classes with getDeclaringClass() instead.
     */
    Bool(java.sql.Types.BOOLEAN, Boolean.class) {
        @Override
        public <T> T accept(TypeVisitor<T> visitor) {
            return visitor.visitBool();
        }

        @Override
        public void acceptVoid(TypeVoidVisitor visitor) {
            visitor.visitBool();
        }
    },
    Int(java.sql.Types.INTEGER, Integer.class) {
        @Override
        public <T> T accept(TypeVisitor<T> visitor) {
            return visitor.visitInt();
        }

        @Override
        public void acceptVoid(TypeVoidVisitor visitor) {
            visitor.visitInt();
        }
    },
    Float(java.sql.Types.FLOAT, java.lang.Float.class) {
        @Override
        public <T> T accept(TypeVisitor<T> visitor) {
            return visitor.visitFloat();
        }

        @Override
        public void acceptVoid(TypeVoidVisitor visitor) {
            visitor.visitFloat();
        }
    },
    Long(java.sql.Types.BIGINT, java.lang.Long.class) {
        @Override
        public <T> T accept(TypeVisitor<T> visitor) {
            return visitor.visitLong();
        }

        @Override
        public void acceptVoid(TypeVoidVisitor visitor) {
            visitor.visitLong();
        }
    },
    Double(java.sql.Types.DOUBLE, java.lang.Double.class) {
        @Override
        public <T> T accept(TypeVisitor<T> visitor) {
            return visitor.visitDouble();
        }

        @Override
        public void acceptVoid(TypeVoidVisitor visitor) {
            visitor.visitDouble();
        }
    },
    /**
     * Decimal values are calculated as doubles, so the visitors see a Double.
     */
    Decimal(java.sql.Types.DECIMAL, BigDecimal.class) {
        @Override
        public <T> T accept(TypeVisitor<T> visitor) {
            return visitor.visitDouble();
        }

        @Override
        public void acceptVoid(TypeVoidVisitor visitor) {
            visitor.visitDouble();
        }
    },
    String(java.sql.Types.VARCHAR, java.lang.String.class) {
        @Override
        public <T> T accept(TypeVisitor<T> visitor) {
            return visitor.visitString();
        }

        @Override
        public void acceptVoid(TypeVoidVisitor visitor) {
            visitor.visitString();
        }
    },
    Date(java.sql.Types.DATE, java.sql.Date.class) {
        @Override
        public <T> T accept(TypeVisitor<T> visitor) {
            return visitor.visitDate();
        }

        @Override
        public void acceptVoid(TypeVoidVisitor visitor) {
            visitor.visitDate();
        }
    },
    Time(java.sql.Types.TIME, java.sql.Time.class) {
        @Override
        public <T> T accept(TypeVisitor<T> visitor) {
            return visitor.visitTime();
        }

        @Override
        public void acceptVoid(TypeVoidVisitor visitor) {
            visitor.visitTime();
        }
    },
    Timestamp(java.sql.Types.TIMESTAMP, java.sql.Timestamp.class) {
        @Override
        public <T> T accept(TypeVisitor<T> visitor) {
            return visitor.visitTimestamp();
        }

        @Override
        public void acceptVoid(TypeVoidVisitor visitor) {
            visitor.visitTimestamp();
        }
    };

    /**
     * The java.sql.Types value that toInt returns and fromInt matches; changing it breaks the
     * reading of types already stored under the old code.
     */
    private final int code;

    /**
     * Matched by identity in isSupport and fromClass, so a subclass or a primitive class such as
     * int.class finds no type.
     */
    private final Class<?> typeClass;

    Type(int code, Class<?> typeClass) {
        this.code = code;
        this.typeClass = typeClass;
    }

    /**
     * Every constant must override both accept methods, and a constant added without them does not
     * compile.
     */
    public abstract <T> T accept(TypeVisitor<T> visitor);

    public abstract void acceptVoid(TypeVoidVisitor visitor);

    public int toInt() {
        return code;
    }

    /**
     * The raw class, as jOOQ's typed calls (castNull, val, field) take it for a field of any type.
     */
    @SuppressWarnings("rawtypes")
    public Class getTypeClass() {
        return typeClass;
    }

    /**
     * Decimal counts as a number; Bool does not.
     */
    public boolean isNumberType() {
        return this == Int || this == Float || this == Long || this == Double || this == Decimal;
    }

    public boolean isDateType() {
        return this == Date || this == Time || this == Timestamp;
    }

    /**
     * @throws IllegalArgumentException when no type has the code
     */
    public static Type fromInt(int code) {
        // A linear scan over the ten constants; for example fromInt(java.sql.Types.BIGINT), which
        // is -5, returns Long.
        for (Type type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        throw new IllegalArgumentException("unknown type code: " + code);
    }

    /**
     * Uses the same identity test as fromClass but answers false where fromClass would throw, so
     * it can guard a call to it.
     */
    public static boolean isSupport(Class<?> clazz) {
        for (Type type : values()) {
            if (type.typeClass == clazz) {
                return true;
            }
        }
        return false;
    }

    /**
     * @throws IllegalArgumentException when no type has values of the class
     */
    public static Type fromClass(Class<?> clazz) {
        // For example fromClass(BigDecimal.class) gives Decimal and
        // fromClass(java.lang.Double.class) gives Double, since each class belongs to one
        // constant.
        for (Type type : values()) {
            if (type.typeClass == clazz) {
                return type;
            }
        }
        throw new IllegalArgumentException("unsupported type class: " + clazz);
    }
}
