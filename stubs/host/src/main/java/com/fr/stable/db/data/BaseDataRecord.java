// Stand-in for the host platform: base of the data beans the controllers hand out, keyed by a string id.
package com.fr.stable.db.data;

import java.io.Serializable;

public abstract class BaseDataRecord implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
