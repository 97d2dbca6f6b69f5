package com.solberix.selector.translator.helper;

/**
 * Successive Count calls return 0, 1, 2 and so on, because each call hands back the value it held
 * before incrementing.
 */
public class IndexCounter {
    private int count = 0;

    public int Count() {
        int temp = count;
        count++;
        return temp;
    }

}
