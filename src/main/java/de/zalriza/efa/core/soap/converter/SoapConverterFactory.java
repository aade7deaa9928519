/*
 * Retrofit converter factory that picks JSON, raw text or SOAP handling for each call from its
 * annotations. Methods marked Json use Gson for both request and response bodies, and responses
 * marked RawJson come back as the unparsed string. Everything else is wrapped into or read out of
 * a SOAP envelope, using one Simple XML serializer shared by all SOAP converters.
 */
package de.zalriza.efa.core.soap.converter;


import retrofit2.converter.gson.GsonConverterFactory;

import app.client.EfaClient;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.transform.RegistryMatcher;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class SoapConverterFactory extends Converter.Factory {

    private final Converter.Factory jsonFactory;
    private final EfaClient.ClientConfig context;
    private final Serializer serializer;
    private final Converter<ResponseBody, String> rawJsonConverter = new RawJsonConverter();

    private SoapConverterFactory(EfaClient.ClientConfig context, Serializer serializer, Converter.Factory jsonFactory) {
        this.context = context;
        this.serializer = serializer;
        this.jsonFactory = jsonFactory;
    }

    public static SoapConverterFactory create(EfaClient.ClientConfig context) {
        // AnnotationStrategy lets @Convert annotations, such as the one on Device.meshSetProduct,
        // choose custom converters while reading and writing.
        Serializer serializer = new Persister(new AnnotationStrategy(), new RegistryMatcher());
        Converter.Factory jsonFactory = GsonConverterFactory.create();
        return new SoapConverterFactory(context, serializer, jsonFactory);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Only method annotations are inspected on the request side, so a Json annotation on a
        // parameter has no effect.
        if (methodAnnotations != null) {
            for (Annotation annotation : methodAnnotations) {
                if (annotation.annotationType() == Json.class) {
                    return jsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
                }
            }
        }
        return new SoapRequestConverter<>(context, serializer);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (annotations != null) {
            // The first Json or RawJson annotation in declaration order decides; if both are
            // present, whichever comes first wins.
            for (Annotation annotation : annotations) {
                if (annotation.annotationType() == Json.class) {
                    return jsonFactory.responseBodyConverter(type, annotations, retrofit);
                }
                if (annotation.annotationType() == RawJson.class) {
                    return rawJsonConverter;
                }
            }
        }
        // The type is cast to Class, so SOAP responses must be declared as a plain class. Context
        // must be non-null here because its logger is taken.
        return new SoapResponseConverter<>((Class<?>) type, serializer, context.getLogger());
    }
}
