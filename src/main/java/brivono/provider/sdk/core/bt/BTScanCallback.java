/*
 * An empty interface: it declares no methods, so implementing it adds no obligations.
 */
package brivono.provider.sdk.core.bt;

abstract public interface BTScanCallback {
}
