/*
 * Stand-in for the vendor's native reader base class (extended by the SDK's ionative comm classes,
 * whose native methods belong to the vendor library); it holds nothing the SDK reads.
 */
package device.comm.base.reader;

public abstract class BaseReader {
}
