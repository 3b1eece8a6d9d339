/*
 * Empty marker type with no fields, so only its type tells a receiver anything.
 */
package com.taltatec.fpm.bean.event;

public class EventBleMacCheckError {
}
