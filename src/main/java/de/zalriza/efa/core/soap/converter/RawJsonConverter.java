/*
 * Retrofit converter that returns the whole response body as a string without parsing it.
 */
package de.zalriza.efa.core.soap.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

class RawJsonConverter implements Converter<ResponseBody, String> {
    RawJsonConverter() {
    }

    @Override // retrofit2.Converter
    public String convert(ResponseBody value) throws IOException {
        return value.string();
    }
}
