/*
 * Rounds a Double to two decimal places with half-up rounding, so 2.345 becomes 2.35.
 */
package com.dz.everyone.helper;

import java.math.BigDecimal;

public class DoubleHelper {


    public static Double keepTwoDecimals(Double resource) {
        BigDecimal bigDecimal = BigDecimal.valueOf(resource);
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
