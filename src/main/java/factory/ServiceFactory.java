package factory;

/**
 * Creates the Retrofit proxy of a service interface.
 */
public interface ServiceFactory {
    <T> T create(Class<T> serviceClass);
}
