/*
 * Stand-in for the vendor's ID reader configuration: the id config byte handed to the reader.
 */
package impl.idreader.base.config;

public class ReaderConfig {
    public static ReaderConfig instance = new ReaderConfig();
    public byte idConfig;

    public byte getIdConfig() {
        return idConfig;
    }

    public void setIdConfig(byte idConfig) {
        this.idConfig = idConfig;
    }
}
