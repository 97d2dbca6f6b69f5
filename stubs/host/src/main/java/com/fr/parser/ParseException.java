// Stand-in for the host platform: formula text that does not parse.
package com.fr.parser;

public class ParseException extends Exception {

    public ParseException(String message) {
        super(message);
    }
}
