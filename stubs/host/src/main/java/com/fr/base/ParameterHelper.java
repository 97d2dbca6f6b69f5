// Stand-in for the host platform: finds the ${name} parameters of a SQL or template text.
package com.fr.base;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParameterHelper {

    static final Pattern PARAMETER = Pattern.compile("\\$\\{\\s*([^}\\s]+)\\s*\\}");

    /**
     * The distinct parameters named as ${name} in the text, in order of first use. A name written
     * as a formula call (containing "(") is no parameter. The flag (whether to look into formulas
     * too) changes nothing here.
     */
    public static Parameter[] analyze4Parameters(String text, boolean hasFormula) {
        Set<String> names = new LinkedHashSet<String>();
        if (text != null) {
            Matcher m = PARAMETER.matcher(text);
            while (m.find()) {
                String name = m.group(1);
                if (name.indexOf('(') < 0) {
                    names.add(name);
                }
            }
        }
        Parameter[] parameters = new Parameter[names.size()];
        int i = 0;
        for (String name : names) {
            parameters[i++] = new Parameter(name);
        }
        return parameters;
    }
}
