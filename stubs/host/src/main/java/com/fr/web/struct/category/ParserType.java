// Stand-in for the host platform: whether a front-end file is served as it is or with its ${...} places
// filled in.
package com.fr.web.struct.category;

public enum ParserType {
    PLAIN, DYNAMIC
}
