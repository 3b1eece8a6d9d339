/*
 * Declares an empty CollectLocationService class with no fields or methods.
 */
package com.veldafen.logic;

public class CollectLocationService {
}
