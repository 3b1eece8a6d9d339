/*
 * Declares a class with no fields or methods, so instances carry no state.
 */
package com.veldafen.bean;

public class SysConstantBean {
}
