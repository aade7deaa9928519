/*
 * Turns a request object into a UTF-8 SOAP envelope: the serializer writes the object's XML
 * between fixed envelope and body tags, with an optional token header taken from the client
 * config.
 */
package de.zalriza.efa.core.soap.converter;

import util.StringUtils;
import app.network.TextNormalizer;

import app.client.EfaClient;

import java.io.OutputStreamWriter;

import okhttp3.RequestBody;

import org.simpleframework.xml.Serializer;

import retrofit2.Converter;

import okhttp3.MediaType;
import okio.Buffer;

class SoapRequestConverter<T> implements Converter<T, RequestBody> {
    private final EfaClient.ClientConfig context;
    private final Serializer serializer;

    SoapRequestConverter(EfaClient.ClientConfig context, Serializer serializer) {
        this.context = context;
        this.serializer = serializer;
    }

    @Override // retrofit2.Converter
    public RequestBody convert(T value) {
        Buffer buffer = new Buffer();
        EfaClient.ClientConfig config = this.context;
        // A null config or an empty token leaves out the whole Header element.
        String token = config == null ? null : config.getToken();
        try (OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), "UTF-8")) {
            writer.write("<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">");
            // The token, if any, goes escaped into the SOAP header
            if (!StringUtils.isEmpty(token)) {
                writer.write("<s:Header><avm:token xmlns:avm=\"zalriza.de\" s:mustUnderstand=\"1\">");
                writer.write(TextNormalizer.escapeXml(token));
                writer.write("</avm:token></s:Header>");
            }
            writer.write("<s:Body>");
            this.serializer.write(value, writer);
            writer.write("</s:Body></s:Envelope>");
            // The flush pushes any characters still held by the writer into the buffer before it
            // is read below.
            writer.flush();
        } catch (Exception e) {
            // Failures are rethrown unchecked because this override declares no checked
            // exceptions.
            throw new RuntimeException(e);
        }
        return RequestBody.create(MediaType.get("text/xml; charset=utf-8"), buffer.readByteArray());
    }
}
