/*
 * Defines shared single-name tags that procedures report and compare. Each constant is one mutable
 * Tag instance, and Tag.add changes the tag it is called on. Callers combining constants must
 * therefore add them into a fresh Tag.make() rather than into a constant, or every later user of
 * that constant sees the extra names.
 */
package com.solberix.procedure.tag;

/**
 * The kinds of work procedures do.
 */
public final class Tags {

    /**
     * Each name matches its field name, so a tag prints as its constant.
     */
    public static final Tag TIER_TREE = Tag.make("TIER_TREE");

    public static final Tag TREE_CONTROLLER_FILTER = Tag.make("TREE_CONTROLLER_FILTER");

    public static final Tag TREE_MAKER = Tag.make("TREE_MAKER");

    public static final Tag TREE_FILTER = Tag.make("TREE_FILTER");

    public static final Tag FILTER = Tag.make("FILTER");

    public static final Tag REFACTORING = Tag.make("REFACTORING");

    public static final Tag TREE_FUNCTION = Tag.make("TREE_FUNCTION");

    public static final Tag TREE_SORT = Tag.make("TREE_SORT");

    public static final Tag GROUP_TREE_FILTER = Tag.make("GROUP_TREE_FILTER");

    public static final Tag JOIN = Tag.make("JOIN");

    public static final Tag GROUP_LIMIT = Tag.make("GROUP_LIMIT");

    public static final Tag SQUARE = Tag.make("SQUARE");

    public static final Tag LIMIT = Tag.make("LIMIT");

    public static final Tag SORT = Tag.make("SORT");

    public static final Tag GROUP = Tag.make("GROUP");

    public static final Tag PROJECT = Tag.make("PROJECT");

    public static final Tag TREESORTGIST = Tag.make("TREESORTGIST");

    public static final Tag TIER_CROSS = Tag.make("TIER_CROSS");

    public static final Tag GROUP_PAGE = Tag.make("GROUP_PAGE");

    public static final Tag CROSS_PAGE = Tag.make("CROSS_PAGE");

    public static final Tag STRING_PAGE = Tag.make("STRING_PAGE");

    public static final Tag POST_GROUP = Tag.make("POST_GROUP");

    /**
     * The name is stored in mixed case, and Tag compares names exactly, so only the same spelling
     * matches it.
     */
    public static final Tag Text = Tag.make("Text");

    public static final Tag CUSTOM_GROUP = Tag.make("CUSTOM_GROUP");

    public static final Tag DATE_FILTER = Tag.make("DATE_FILTER");

    public static final Tag DATA_MODEL_CALCULATE = Tag.make("DATA_MODEL_CALCULATE");

    public static final Tag SAMEMAP = Tag.make("SAMEMAP");

    public static final Tag EMPTY_CRITERIA = Tag.make("EMPTY_CRITERIA");

    public static final Tag CROSS_CACHE = Tag.make("CROSS_CACHE");

    public static final Tag GROUP_CACHE = Tag.make("GROUP_CACHE");

    public static final Tag STRING_CACHE = Tag.make("STRING_CACHE");

    public static final Tag GROUP_SUMMARY_RESORT = Tag.make("GROUP_SUMMARY_RESORT");

    private Tags() {
    }
}
