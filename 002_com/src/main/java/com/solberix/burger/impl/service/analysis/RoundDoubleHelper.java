/*
 * Rounds a count up to the next multiple of one hundred and divides it by ten thousand, giving a
 * double with at most two decimals.
 */
package com.solberix.burger.impl.service.analysis;

import java.math.BigDecimal;

class RoundDoubleHelper {
    private static int HUNDRED = 100;
    private static int ONE = 1;

    /**
     * Divides the value by 100, rounding up to two decimal places.
     */
    static double getRoundUpDouble(long value) {
        BigDecimal hundred = BigDecimal.valueOf(HUNDRED);
        // Long division truncates, so 250 gives 2. The check below raises that to 3 because 250
        // exceeds 200, and the method returns 0.03.
        BigDecimal temp = BigDecimal.valueOf(value/HUNDRED);

        BigDecimal tempValue = BigDecimal.valueOf(value);
        if(tempValue.compareTo(temp.multiply(hundred)) > 0){
            temp = temp.add(BigDecimal.valueOf(ONE));
        }

        return temp.divide(hundred).doubleValue();
    }
}
