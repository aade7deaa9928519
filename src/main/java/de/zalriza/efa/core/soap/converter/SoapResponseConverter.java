/*
 * Reads a SOAP response into an object of a fixed class. It cuts out the text between the body
 * tags and hands it to the Simple XML serializer in non-strict mode, so unknown elements are
 * ignored. A null result or any parse failure surfaces as a RuntimeException.
 */
package de.zalriza.efa.core.soap.converter;

import java.io.IOException;

import support.Logger;

import okhttp3.ResponseBody;

import org.simpleframework.xml.Serializer;

import retrofit2.Converter;

public class SoapResponseConverter<T> implements Converter<ResponseBody, T> {
    private final Serializer serializer;
    private final Class<T> type;
    private final Logger logger;

    public SoapResponseConverter(Class<T> type, Serializer serializer, Logger logger) {
        this.serializer = serializer;
        this.type = type;
        this.logger = logger;
    }

    @Override // retrofit2.Converter
    public T convert(ResponseBody value) throws IOException {
        String response = value.string();
        // For example, '<s:Envelope><s:Body><R/></s:Body></s:Envelope>' becomes '<R/>'; text
        // without '<s:Body>' is parsed whole.
        if (response.contains("<s:Body>")) {
            response = response.substring(response.indexOf("<s:Body>") + "<s:Body>".length(), response.indexOf("</s:Body>"));
        }
        try {
            T result = this.serializer.read(this.type, response, false);
            if (result == null) {
                throw new IllegalStateException("Could not deserialize response body as " + this.type);
            }
            return result;
        } catch (NumberFormatException e) {
            // Logs the full body text to help find the value that failed to parse, then rethrows
            // unchecked like other failures.
            this.logger.debug("NumberFormatException in responseXmlAsString = \"" + response + "\"");
            throw new RuntimeException(e);
        } catch (Exception e2) {
            throw new RuntimeException(e2);
        }
    }
}
