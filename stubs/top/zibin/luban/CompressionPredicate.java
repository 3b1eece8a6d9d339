/*
 * Stand-in for Luban (top.zibin:Luban, not served by Maven Central): which paths get compressed.
 */
package top.zibin.luban;

public interface CompressionPredicate {

    boolean apply(String path);
}
