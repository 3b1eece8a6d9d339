/*
 * Stand-in for the vendor's output channel of the audio link: where the native side writes its
 * output; answers what it wrote.
 */
package device.comm.base.reader.output;

public interface OutputChannel {
    int write(byte[] data, int index);
}
