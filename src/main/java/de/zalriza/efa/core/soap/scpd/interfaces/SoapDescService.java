/*
 * Declares Retrofit calls where the caller supplies the entire relative path; both GET methods
 * share one template, so only the declared return type decides how the body is parsed.
 */
package de.zalriza.efa.core.soap.scpd.interfaces;

import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Path;

import de.zalriza.efa.core.soap.scpd.Scpd;
import de.zalriza.efa.core.soap.scpd.SoapDesc;

import retrofit2.Call;

/**
 * Retrofit service whose relative paths are filled in from filePath.
 */
public interface SoapDescService {

    @GET("{filePath}")
    Call<Scpd> getScpd(@Path("filePath") String filePath);

    @GET("{filePath}")
    Call<SoapDesc> getSoapDesc(@Path("filePath") String filePath);

    /**
     * HEAD returns headers only, so the call is typed Void.
     */
    @HEAD("{filePath}")
    Call<Void> sendFile(@Path("filePath") String filePath);


}
