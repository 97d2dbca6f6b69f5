/*
 * Cuts the text at each occurrence of the separator, scanning left to right, and returns the
 * pieces in order in a Vector.
 */
package com.solberix.direct.jep.function.custom.text;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

import java.util.Vector;

/**
 * SPLIT(text, separator): the parts of the text between the separators, as an array.
 */
public class SPLIT extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        String text = FunctionValues.text(args[0]);
        String separator = FunctionValues.text(args[1]);
        Vector<String> parts = new Vector<String>();
        // indexOf with an empty separator always matches at from, so the loop below would never
        // end; here the whole text becomes the only part instead.
        if (separator.isEmpty()) {
            parts.add(text);
            return parts;
        }
        int from = 0;
        int at;
        // Each search resumes just past the last separator, so matches never overlap, and adjacent
        // or trailing separators leave empty parts: "a,,b," with "," gives "a", "", "b", "".
        while ((at = text.indexOf(separator, from)) >= 0) {
            parts.add(text.substring(from, at));
            from = at + separator.length();
        }
        parts.add(text.substring(from));
        return parts;
    }

    @Override
    public String getName() {
        return "SPLIT";
    }
}
