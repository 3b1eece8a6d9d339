/*
 * Empty marker type with no fields or methods, so its type alone is the whole signal.
 */
package com.taltatec.fpm.bean.event;

public class EventAddRentSuccess {
}
