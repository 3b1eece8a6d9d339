/*
 * Declares a public class with no members beyond the implicit default constructor.
 */
package brivono.provider.sdk.io;

public class AKeyWarning {
}
