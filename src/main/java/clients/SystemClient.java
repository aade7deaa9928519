package clients;

/**
 * SOAP actions of the system service.
 */
public interface SystemClient {
}
