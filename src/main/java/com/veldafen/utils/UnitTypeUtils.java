package com.veldafen.utils;

public class UnitTypeUtils {

    public static boolean isSpecialIndustryCheckUnit(int a0) {
        return false;
    }
}
