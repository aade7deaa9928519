/*
 * Downloads from a full URL given on each call; @Streaming leaves the body unbuffered, so the
 * caller reads it and closes it.
 */
package clients;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Downloads of files that the box names by URL.
 */
public interface FilesClient {
    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);
}
