// Stand-in for the host platform: base of the persisted entities, keyed by a string id.
package com.fr.stable.db.entity;

import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Id;
import com.fr.third.javax.persistence.MappedSuperclass;

import java.io.Serializable;

@MappedSuperclass
public abstract class BaseEntity implements Serializable {

    public static final String COLUMN_ID = "id";

    @Id
    @Column(name = COLUMN_ID)
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
