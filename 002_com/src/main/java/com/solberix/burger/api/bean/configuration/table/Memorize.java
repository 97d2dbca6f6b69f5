/*
 * Declares a single boolean memorize flag that beans can read and set.
 */
package com.solberix.burger.api.bean.configuration.table;

import com.solberix.foundation.api.bean.Bean;

public interface Memorize extends Bean {

    boolean isMemorize();

    void setMemorize(boolean memorize);
}
