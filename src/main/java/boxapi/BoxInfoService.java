/*
 * Declares two Retrofit GET calls for XML files; each path resolves against the client's base URL
 * and is parsed into its info model.
 */
package boxapi;

import app.events.JuisBoxInfo;
import de.zalriza.efa.api.models.boxconfig.JasonBoxInfo;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The box information files that the box serves without a login.
 */
public interface BoxInfoService {

    @GET("juis_boxinfo.xml")
    Call<JuisBoxInfo> getJuisBoxInfo();

    @GET("jason_boxinfo.xml")
    Call<JasonBoxInfo> getJasonBoxInfo();
}
