// Stand-in for the host platform: a JSON value (object or array) and the kinds JSONFactory creates.
package com.fr.json;

public interface JSON {

    int OBJECT = 0;

    int ARRAY = 1;
}
