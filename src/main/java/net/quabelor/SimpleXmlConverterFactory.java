package net.quabelor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A {@linkplain Converter.Factory converter} which uses Simple for XML.
 */
@Deprecated
public final class SimpleXmlConverterFactory extends Converter.Factory {
	/**
	 * The default is strict: XML elements that have no matching field make deserialization throw.
	 */
	public static SimpleXmlConverterFactory createDefault() {
		return createStrict(new Persister());
	}

	/**
	 * Create an instance using {@code serializer} for conversion. Elements encountered in the XML
	 * which are absent in the Java POJO will throw an exception in the deserializer.
	 */
	public static SimpleXmlConverterFactory createStrict(Serializer serializer) {
		return new SimpleXmlConverterFactory(serializer, true);
	}

	/**
	 * Create an instance using {@code serializer} for conversion. Elements encountered in the XML
	 * which are absent in the Java POJO will be silently ignored by the deserializer.
	 */
	public static SimpleXmlConverterFactory createLenient(Serializer serializer) {
		if (serializer == null) {
			throw new NullPointerException("serializer == null");
		}
		return new SimpleXmlConverterFactory(serializer, false);
	}

	private final Serializer serializer;
	private final boolean strict;

	private SimpleXmlConverterFactory(Serializer serializer, boolean strict) {
		this.serializer = serializer;
		this.strict = strict;
	}

	@Override
	public Converter<?, RequestBody> requestBodyConverter(Type type,
			Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
		// Returning null tells Retrofit this factory cannot handle the type, so Retrofit tries the
		// next converter. Parameterized types such as List<Foo> are not Class instances and are
		// declined.
		if (!(type instanceof Class<?>)) {
			return null;
		}

		return new SimpleXmlRequestBodyConverter<Object>(serializer);
	}

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
			Retrofit retrofit) {
		// This is the same rule as for request bodies: only plain classes are converted.
		if (!(type instanceof Class<?>)) {
			return null;
		}
		Class c = (Class) type;
		// strict is handed on, so each response converter applies the mode chosen when the factory
		// was created.
		return new SimpleXmlResponseBodyConverter<Object>(c, serializer, strict);
	}
}
