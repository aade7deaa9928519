/*
 * Fetches and parses the Scpd document for a given Service through the description service,
 * logging failures before rethrowing them.
 */
package de.zalriza.efa.core.soap.scpd;

import util.Preconditions;

import app.client.EfaClient;

import util.ExceptionCauseFinder;

import core.ResponseParser;

import de.zalriza.efa.core.soap.scpd.interfaces.SoapDescService;

public class ScpdLoader {
    private final EfaClient.ClientConfig context;
    private final SoapDescService descService;

    public ScpdLoader(SoapDescService descService, EfaClient.ClientConfig context) {
        this.context = context;
        this.descService = descService;
    }

    public Scpd loadScpd(Service service) throws Exception {
        Preconditions.checkNotNull(service, "service");
        try {
            // Drops one leading slash before requesting the file, so '/scpd.xml' becomes
            // 'scpd.xml'.
            String fileName = service.SCPDURL.startsWith("/") ? service.SCPDURL.substring(1) : service.SCPDURL;
            return ResponseParser.parse(this.descService.getScpd(fileName).execute(), this.context);
        } catch (Exception e) {
            // A null context skips logging; what is thrown is the exception
            // ExceptionCauseFinder.unwrap returns for the caught one.
            EfaClient.ClientConfig clientConfig = this.context;
            if (clientConfig != null) {
                clientConfig.getLogger().error(e);
            }
            throw ((Exception) ExceptionCauseFinder.unwrap(e));
        }
    }
}
