/*
 * Declares no fields or methods; it serves only as a named type.
 */
package com.veldafen.bean;

public class JoinRecord {
}
