package clients;

/**
 * SOAP actions of the WLAN configuration service.
 */
public interface WlanClient {
}
