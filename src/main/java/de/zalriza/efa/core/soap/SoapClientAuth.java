package de.zalriza.efa.core.soap;

import util.StringUtils;

import app.client.DigestCredentials;
import app.client.EfaClient;

import com.burgstaller.okhttp.digest.CachingAuthenticator;
import com.burgstaller.okhttp.digest.DigestAuthenticator;

import digest.auth.AuthInterceptor;
import digest.auth.CredentialCachingAuthenticator;

import java.util.Map;

import okhttp3.OkHttpClient;

public class SoapClientAuth {

    /**
     * Adds digest authentication to the builder, unless neither a user name nor a password is set.
     *
     * @param sessionSettings containing the credentials
     * @param authCache provided for the {@link DigestAuthenticator}
     * @param builder which should get the authorization
     */
    public static void applyDigestAuth(DigestCredentials sessionSettings, Map<String, CachingAuthenticator> authCache,
            OkHttpClient.Builder builder) {
        // Digest auth is skipped only when both user name and password are empty; one of them
        // alone is enough to install it.
        if ((StringUtils.isEmpty(sessionSettings.getUserName()) && StringUtils.isEmpty(sessionSettings.getPassword()))) {
            return;
        }

        // Both interceptors share authCache, so a challenge answered once can be reused for later
        // requests.
        final DigestAuthenticator digestAuthenticator = new DigestAuthenticator(sessionSettings);
        builder.addInterceptor(new AuthInterceptor(authCache));
        builder.authenticator(new CredentialCachingAuthenticator(digestAuthenticator, authCache));
    }

    public static void configureAuth(EfaClient.ClientConfig config, OkHttpClient.Builder builder) {
        applyDigestAuth(config.getCacheSettingsValue(), config.getAuthCache(), builder);
    }
}
