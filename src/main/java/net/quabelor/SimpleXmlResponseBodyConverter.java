package net.quabelor;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.simpleframework.xml.Serializer;

import retrofit2.Converter;

/** Converter for Java object annotated for Simple XML deserialization. */
final class SimpleXmlResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  private final Class<T> type;
  private final Serializer serializer;
  private final boolean strict;

  SimpleXmlResponseBodyConverter(Class<T> type, Serializer serializer, boolean strict) {
    this.type = type;
    this.serializer = serializer;
    this.strict = strict;
  }

  @Override
  public T convert(ResponseBody value) throws IOException {
    try {
      // When strict is true, elements in the XML with no matching field make the read throw.
      T read = serializer.read(type, value.charStream(), strict);

      // A null result becomes an exception, so callers never receive null.
      if (read == null) {
        throw new IllegalStateException("Could not deserialize body as " + type);
      }

      return read;
    } catch (RuntimeException | IOException e) {
      throw e;
    } catch (Exception e) {
      // Serializer.read declares a general Exception.
      throw new RuntimeException(e);
    } finally {
      // The body is closed on success and on every failure path, which frees the response's
      // resources.
      value.close();
    }
  }
}
