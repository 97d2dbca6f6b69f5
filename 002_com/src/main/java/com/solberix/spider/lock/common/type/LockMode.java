package com.solberix.spider.lock.common.type;

public enum LockMode {
    //the lock mode index sort is important in below two functions.
    SHARED(0), EXCLUSIVE(1), CHILD_SHARED(2), CHILD_EXCLUSIVE(3);

    /**
     * Rows are the requested mode and columns the mode already held, both in index order. A SHARED
     * request against a held CHILD_EXCLUSIVE reads row 0, column 3, which is true.
     */
    private static boolean[][] exclusionMatrix = {
            /**
             *   SHARED , EXCLUSIVE , CHILD_SHARED, CHILD_EXCLUSIVE
             */
            /*SHARED*/{false, true, false, true},
            /*EXCLUSIVE*/{true, true, true, true},
            /*CHILD_SHARED*/{false, true, false, false},
            /*CHILD_EXCLUSIVE*/{true, true, false, false},
    };


    /**
     * isConflict.
     * true means conflict.
     * false means no conflict.
     *
     * @param thisMode lock mode need to try get.
     * @param thatMode lock mode already be locked.
     * @return if anything is conflict, true.
     */
    public static boolean isConflict(LockMode thisMode, LockMode thatMode) {
        return exclusionMatrix[thisMode.getIndex()][thatMode.getIndex()];
    }

    /**
     * This is the inverse of getIndex, and it must stay in step with the enum indexes and the
     * matrix.
     */
    public static LockMode getMode(int index) {
        switch (index) {
            case 0:
                return SHARED;
            case 1:
                return EXCLUSIVE;
            case 2:
                return CHILD_SHARED;
            case 3:
                return CHILD_EXCLUSIVE;
            default:
                throw new UnsupportedOperationException("unsupported lock index:" + index);
        }
    }


    private int index;

    LockMode(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }


    /**
     * Gives the mode to record on each ancestor path: SHARED becomes CHILD_SHARED and EXCLUSIVE
     * becomes CHILD_EXCLUSIVE. Child modes map to themselves.
     */
    public LockMode getParentLockMode() {
        switch (this) {
            case SHARED:
                return CHILD_SHARED;
            case EXCLUSIVE:
                return CHILD_EXCLUSIVE;
            case CHILD_SHARED:
            case CHILD_EXCLUSIVE:
            default:
                return this;
        }
    }

}
