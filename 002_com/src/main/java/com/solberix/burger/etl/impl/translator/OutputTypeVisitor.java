/*
 * Computes the single type that two column types merge into, and folds it step by step over a
 * sequence of inputs: update takes the result so far and the next input type and returns the
 * merged type. It uses double dispatch. The outer visitor is chosen by the result so far, and each
 * of its visit methods hands an anonymous visitor to the input type, so every (result, input) pair
 * lands on exactly one return or throw. Checked pair by pair, the table is symmetric, so swapping
 * the two arguments never changes the answer. Numbers widen among themselves, Bool joins numbers
 * or String, Date, Time and Timestamp only mix with each other, and every other pair throws
 * UnsupportedEngineException.
 */
package com.solberix.burger.etl.impl.translator;

import com.solberix.constant.Type;
import com.solberix.constant.TypeVisitor;
import com.solberix.exception.UnsupportedEngineException;

/**
 * Instances are built fresh inside update and discarded after one lookup, so no state is shared
 * between calls.
 */
public class OutputTypeVisitor implements TypeVisitor<Type> {
    /**
     * Picks the column of the lookup; the row comes from which visit method
     * formerResultType.accept calls.
     */
    private Type inputType;

    /**
     * Private so the visitor is only reached through update, which handles the null and equal
     * cases first.
     */
    private OutputTypeVisitor(Type inputType) {
        this.inputType = inputType;
    }

    /**
     * Folding example: inputs Bool, Int, Long, Float give null then Bool, Bool with Int gives Int,
     * Int with Long gives Long, Long with Float gives Double. When formerResultType is non-null
     * and differs from inputType, inputType must be non-null, because accept is then called on it.
     */
    public static Type update(Type formerResultType, Type inputType) {
        // No result yet, so the first input type becomes the result unchanged.
        if (formerResultType == null) {
            return inputType;
        }
        // Equal types pass through unchanged.
        if (formerResultType == inputType) {
            // Every diagonal entry of the table returns the same type, so this shortcut gives what
            // the visitors would and only skips building one.
            return formerResultType;
        }

        // Dispatches on the former type to pick a row; that row's method then dispatches on
        // inputType to pick the column.
        return formerResultType.accept(new OutputTypeVisitor(inputType));
    }


    /**
     * Bool row: Bool takes the other numeric type, stays Bool next to Bool, turns into String next
     * to String, and cannot merge with Date, Time or Timestamp.
     */
    @Override
    public Type visitBool() {
        // The anonymous visitor holds this row's answers, and accept on inputType selects one of
        // them.
        return inputType.accept(new TypeVisitor<Type>() {
            @Override
            public Type visitBool() {
                return Type.Bool;
            }

            @Override
            public Type visitInt() {
                return Type.Int;
            }

            @Override
            public Type visitFloat() {
                return Type.Float;
            }

            @Override
            public Type visitLong() {
                return Type.Long;
            }

            @Override
            public Type visitDouble() {
                return Type.Double;
            }

            @Override
            public Type visitString() {
                return Type.String;
            }

            @Override
            public Type visitDate() {
                // The Date, Time and Timestamp rows also throw for a Bool input, so this refusal
                // holds in both argument orders.
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitTime() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitTimestamp() {
                throw new UnsupportedEngineException();
            }
        });
    }

    /**
     * Int row: Bool widens to Int, and any wider numeric input wins, e.g. Int with Double gives
     * Double.
     */
    @Override
    public Type visitInt() {
        return inputType.accept(new TypeVisitor<Type>() {
            @Override
            public Type visitBool() {
                return Type.Int;
            }

            @Override
            public Type visitInt() {
                return Type.Int;
            }

            @Override
            public Type visitFloat() {
                return Type.Float;
            }

            @Override
            public Type visitLong() {
                return Type.Long;
            }

            @Override
            public Type visitDouble() {
                return Type.Double;
            }

            @Override
            public Type visitString() {
                // Unlike Bool, Int has no String merge; a numeric type paired with String fails in
                // this row and in the String row alike.
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitDate() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitTime() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitTimestamp() {
                throw new UnsupportedEngineException();
            }
        });
    }

    /**
     * Float row: Bool and Int collapse into Float, while Long and Double both move the result to
     * Double.
     */
    @Override
    public Type visitFloat() {
        return inputType.accept(new TypeVisitor<Type>() {
            @Override
            public Type visitBool() {
                return Type.Float;
            }

            @Override
            public Type visitInt() {
                return Type.Float;
            }

            @Override
            public Type visitFloat() {
                return Type.Float;
            }

            @Override
            public Type visitLong() {
                // Float with Long yields Double, a type different from both inputs, and the Long
                // row answers the same for a Float input.
                return Type.Double;
            }

            @Override
            public Type visitDouble() {
                return Type.Double;
            }

            @Override
            public Type visitString() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitDate() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitTime() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitTimestamp() {
                throw new UnsupportedEngineException();
            }
        });
    }

    /**
     * Long row: Bool and Int widen to Long, and a floating input moves the result to Double.
     */
    @Override
    public Type visitLong() {
        return inputType.accept(new TypeVisitor<Type>() {
            @Override
            public Type visitBool() {
                return Type.Long;
            }

            @Override
            public Type visitInt() {
                return Type.Long;
            }

            @Override
            public Type visitFloat() {
                return Type.Double;
            }

            @Override
            public Type visitLong() {
                return Type.Long;
            }

            @Override
            public Type visitDouble() {
                return Type.Double;
            }

            @Override
            public Type visitString() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitDate() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitTime() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitTimestamp() {
                throw new UnsupportedEngineException();
            }
        });
    }

    /**
     * Double row: Double tops the numeric chain, so every numeric input, Bool included, leaves it
     * Double.
     */
    @Override
    public Type visitDouble() {
        return inputType.accept(new TypeVisitor<Type>() {
            @Override
            public Type visitBool() {
                return Type.Double;
            }

            @Override
            public Type visitInt() {
                return Type.Double;
            }

            @Override
            public Type visitFloat() {
                return Type.Double;
            }

            @Override
            public Type visitLong() {
                return Type.Double;
            }

            @Override
            public Type visitDouble() {
                return Type.Double;
            }

            @Override
            public Type visitString() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitDate() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitTime() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitTimestamp() {
                throw new UnsupportedEngineException();
            }
        });
    }

    /**
     * String row: only Bool and String are accepted, and both keep the result String.
     */
    @Override
    public Type visitString() {
        return inputType.accept(new TypeVisitor<Type>() {
            @Override
            public Type visitBool() {
                // Mirrors the Bool row, so Bool then String and String then Bool both end as
                // String.
                return Type.String;
            }

            @Override
            public Type visitInt() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitFloat() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitLong() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitDouble() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitString() {
                return Type.String;
            }

            @Override
            public Type visitDate() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitTime() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitTimestamp() {
                throw new UnsupportedEngineException();
            }
        });
    }

    /**
     * Date row: no non-temporal input is accepted.
     */
    @Override
    public Type visitDate() {
        return inputType.accept(new TypeVisitor<Type>() {
            @Override
            public Type visitBool() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitInt() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitFloat() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitLong() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitDouble() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitString() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitDate() {
                return Type.Date;
            }

            @Override
            public Type visitTime() {
                // Date with Time yields Timestamp, a third type, and the Time row gives the same
                // for a Date input.
                return Type.Timestamp;
            }

            @Override
            public Type visitTimestamp() {
                return Type.Timestamp;
            }
        });
    }

    /**
     * Time row: like Date it accepts only temporal inputs, and anything other than Time itself
     * yields Timestamp.
     */
    @Override
    public Type visitTime() {
        return inputType.accept(new TypeVisitor<Type>() {
            @Override
            public Type visitBool() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitInt() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitFloat() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitLong() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitDouble() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitString() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitDate() {
                return Type.Timestamp;
            }

            @Override
            public Type visitTime() {
                return Type.Time;
            }

            @Override
            public Type visitTimestamp() {
                return Type.Timestamp;
            }
        });
    }

    /**
     * Timestamp row: Timestamp absorbs every temporal input, and non-temporal inputs throw.
     */
    @Override
    public Type visitTimestamp() {
        return inputType.accept(new TypeVisitor<Type>() {
            @Override
            public Type visitBool() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitInt() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitFloat() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitLong() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitDouble() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitString() {
                throw new UnsupportedEngineException();
            }

            @Override
            public Type visitDate() {
                return Type.Timestamp;
            }

            @Override
            public Type visitTime() {
                return Type.Timestamp;
            }

            @Override
            public Type visitTimestamp() {
                return Type.Timestamp;
            }
        });
    }
}
