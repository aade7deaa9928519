package clients;

/**
 * SOAP actions of the home network service.
 */
public interface NetworkClient {
}
