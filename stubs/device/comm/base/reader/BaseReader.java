package device.comm.base.reader;

// Stand-in for the vendor's native reader base class (extended by the SDK's ionative comm classes,
// whose native methods belong to the vendor library); it holds nothing the SDK reads.

public abstract class BaseReader {
}
