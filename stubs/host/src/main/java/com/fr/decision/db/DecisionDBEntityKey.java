// Stand-in for the host platform: the mutable key modules add the entity classes of the platform database under.
package com.fr.decision.db;

import com.fr.module.MutableKey;

public class DecisionDBEntityKey {

    @SuppressWarnings("rawtypes")
    public static final MutableKey<Class> Key = new MutableKey<Class>("decision.db.entity");
}
