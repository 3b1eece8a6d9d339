/*
 * Answers false for every unit type, so no unit type is treated as a special industry check.
 */
package com.veldafen.utils;

public class UnitTypeUtils {

    public static boolean isSpecialIndustryCheckUnit(int unitType) {
        return false;
    }
}
