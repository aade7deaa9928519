/*
 * Returns the body of a successful response or throws: a success without a body fails with its
 * status code, and an error body is read as text and checked for a SOAP fault before the status
 * code and message are used.
 */
package core;

import app.client.EfaClient;
import de.zalriza.efa.api.exceptions.EmptyHttpBodyException;
import de.zalriza.efa.api.exceptions.HttpException;
import de.zalriza.efa.api.exceptions.SoapException;
import de.zalriza.efa.core.soap.SoapError;
import lombok.SneakyThrows;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Turns a response of the box into its body, or into the error the box reported: a SOAP fault
 * becomes a SoapException, any other failure an HttpException.
 */
public final class ResponseParser {

    private ResponseParser() {}

    @SneakyThrows
    public static <T> T parse(Response<T> response, EfaClient.ClientConfig config) {
        if (response.isSuccessful()) {
            final T body = response.body();
            // Retrofit leaves the body null for 204 and 205 responses, so a success can still
            // carry nothing.
            if (body == null) {
                throw new EmptyHttpBodyException(response.code());
            }
            return body;
        }
        String errorText = null;
        final ResponseBody errorBody = response.errorBody();
        if (errorBody != null) {
            try {
                errorText = errorBody.string();
            } finally {
                errorBody.close();
            }
        }
        final SoapError soapError = SoapError.parse(errorText);
        if (soapError != null) {
            // config may be null; the fault is then thrown without being logged.
            if (config != null) {
                config.getLogger().debug("SOAP error " + soapError);
            }
            throw new SoapException(soapError.getErrorCode(), soapError.getErrorDescription());
        }
        throw new HttpException(response.code(), response.message());
    }
}
