/*
 * Maps names to prefix-plus-counter aliases and remembers each one in a map so repeated names
 * reuse it; getAlias is synchronized, so concurrent callers never get the same number for two
 * different names.
 */
package com.solberix.impl.criterion.projection.update;

import com.solberix.api.criterion.projection.update.AliasCreator;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives each distinct name a short alias: the prefix and a number counted from 0 in the order the
 * names are first asked for. The same name always gets the same alias.
 */
public class ProjectionAliasCreator implements AliasCreator {

    private final String prefix;
    private final Map<String, String> aliases = new HashMap<String, String>();

    public ProjectionAliasCreator(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public synchronized String getAlias(String name) {
        String alias = aliases.get(name);
        if (alias == null) {
            // The map size is the next number because entries are never removed; with prefix "c",
            // asking for "b", "a", "b" gives "c0", "c1", "c0".
            alias = prefix + aliases.size();
            aliases.put(name, alias);
        }
        return alias;
    }
}
