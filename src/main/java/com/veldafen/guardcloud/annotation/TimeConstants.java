/*
 * Defines millisecond counts for time units, each built from the one before: 60000 = 60 × 1000 and
 * 86400000 = 24 × 3600000.
 */
package com.veldafen.guardcloud.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description: 通用时间常量（毫秒）
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TimeConstants {
    int MSEC = 1;
    int SEC = 1000;
    int MIN = 60000;
    int HOUR = 3600000;
    int DAY = 86400000;
}
