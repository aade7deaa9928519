package de.zalriza.efa.core.soap;

import util.StringUtils;

import app.client.DigestCredentials;
import app.client.EfaClient;

import java.util.Map;

import okhttp3.OkHttpClient;

public class SoapClientAuth {

    /**
     * Adds digest authentication to the builder, unless neither a user name nor a password is set.
     *
     * @param sessionSettings containing the credentials
     * @param authCache provided for the {@link com.burgstaller.okhttp.digest.c_2}
     * @param builder which should get the authorization
     */
    public static void applyDigestAuth(DigestCredentials sessionSettings, Map<String, com.burgstaller.okhttp.digest.a_2> authCache,
            OkHttpClient.Builder builder) {
        // Digest auth is skipped only when both user name and password are empty; one of them
        // alone is enough to install it.
        if ((StringUtils.isEmpty(sessionSettings.getUsername()) && StringUtils.isEmpty(sessionSettings.getPassword()))) {
            return;
        }

        // Both interceptors share authCache, so a challenge answered once can be reused for later
        // requests.
        final com.burgstaller.okhttp.digest.c_2 digestAuthenticator = new com.burgstaller.okhttp.digest.c_2(sessionSettings);
        builder.a(new auth.AuthCacheInterceptor(authCache));
        builder.c(new auth.DigestChallengeInterceptor(digestAuthenticator, authCache));
    }

    public static void configureAuth(EfaClient.ClientConfig config, OkHttpClient.Builder builder) {
        applyDigestAuth(config.getCacheSettingsValue(), config.getAuthCache(), builder);
    }
}
