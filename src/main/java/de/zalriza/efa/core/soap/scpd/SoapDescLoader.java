/*
 * Loads and parses the device description for a URN through the description service, using
 * SoapDescDefaults to pick the file name.
 */
package de.zalriza.efa.core.soap.scpd;

import util.Preconditions;
import util.StringUtils;

import app.client.EfaClient;

import util.ExceptionCauseFinder;

import core.ResponseParser;

import de.zalriza.efa.core.soap.scpd.interfaces.SoapDescService;

import lombok.SneakyThrows;

public class SoapDescLoader {
    private final EfaClient.ClientConfig context;
    private final SoapDescService descService;

    public SoapDescLoader(SoapDescService descService, EfaClient.ClientConfig context) {
        Preconditions.checkNotNull(descService, "soapDescService");
        this.context = context;
        this.descService = descService;
    }

    /**
     * Lombok's SneakyThrows lets the checked exception rethrown below leave load without a throws
     * clause.
     */
    @SneakyThrows
    public SoapDesc load(String urn) {
        String fileName = SoapDescDefaults.getDescFileName(urn);
        // An unknown URN returns null without sending any request.
        if (StringUtils.isEmpty(fileName)) {
            return null;
        }
        try {
            return ResponseParser.parse(this.descService.getSoapDesc(fileName).execute(), this.context);
        } catch (Exception e) {
            // Failures are logged when a context exists, then the exception
            // ExceptionCauseFinder.unwrap gives for them is thrown.
            EfaClient.ClientConfig clientConfig = this.context;
            if (clientConfig != null) {
                clientConfig.getLogger().error(e);
            }
            throw ((Exception) ExceptionCauseFinder.unwrap(e));
        }
    }
}
