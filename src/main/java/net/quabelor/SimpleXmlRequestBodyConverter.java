package net.quabelor;

import java.io.IOException;
import java.io.OutputStreamWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.simpleframework.xml.Serializer;

import retrofit2.Converter;

import okio.Buffer;

/** Converter for Java object annotated for Simple XML serialization to an XML request body. */
final class SimpleXmlRequestBodyConverter<T> implements Converter<T, RequestBody> {
  private static final MediaType XML_MEDIA_TYPE =
      MediaType.get("application/xml; charset=UTF-8");
  private final Serializer serializer;

  SimpleXmlRequestBodyConverter(Serializer serializer) {
    this.serializer = serializer;
  }

  @Override
  public RequestBody convert(T value) throws IOException {
    // The value is serialized into an in-memory buffer first, so the request body is built only
    // after the whole write succeeds.
    Buffer buffer = new Buffer();
    try {
      OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), "UTF-8");
      serializer.write(value, writer);
      // The writer buffers encoded characters, so without a flush the tail of the XML would be
      // missing from the buffer.
      writer.flush();
    } catch (RuntimeException | IOException e) {
      // Runtime and IO exceptions are rethrown as they are; only other checked exceptions get
      // wrapped below.
      throw e;
    } catch (Exception e) {
      // Serializer.write declares a general Exception.
      throw new RuntimeException(e);
    }
    return RequestBody.create(XML_MEDIA_TYPE, buffer.readByteString());
  }
}
