/*
 * Reads LAN-config security data from the box: anonymous login, the user list and whether the
 * setting is enabled. Each request goes through a context set to port 49000.
 * isLanConfigSecurityEnabled turns an absent flag into FeatureUnavailableException, so callers get
 * true or false only when the box reports a value.
 */
package app.box.services;

import de.zalriza.efa.api.exceptions.FeatureUnavailableException;
import de.zalriza.efa.api.models.boxconfig.AnonymousLoginResponse;
import de.zalriza.efa.api.models.boxconfig.GetUserListResponse;
import de.zalriza.efa.core.soap.SoapContext;
import de.zalriza.efa.core.soap.tr064.actions.lanconfigsecurity.GetAnonymousLogin;
import de.zalriza.efa.core.soap.tr064.actions.lanconfigsecurity.GetLanConfigSecurityInfo;
import de.zalriza.efa.core.soap.tr064.actions.lanconfigsecurity.GetUserList;

import core.ResponseParser;
import core.ServiceBase;

import org.jetbrains.annotations.NotNull;

public class LanSecurityService extends ServiceBase<SoapContext> {

    public LanSecurityService(SoapContext context) {
        super(context);
    }

    @NotNull
    public AnonymousLoginResponse getAnonymousLogin() {
        return ResponseParser.parse(execute(soapContext.withPort(49000).getServices().lanConfigSecurity().getAnonymousLogin(new GetAnonymousLogin())), box);
    }

    @NotNull
    public GetUserListResponse getUserList() {
        return ResponseParser.parse(execute(soapContext.withPort(49000).getServices().lanConfigSecurity().getUserList(new GetUserList())), box);
    }

    public boolean isLanConfigSecurityEnabled() throws FeatureUnavailableException {
        // The flag is kept boxed so an absent value shows up as null. The return unboxes it only
        // after the null check below.
        final Boolean enabled = ResponseParser.parse(execute(soapContext.withPort(49000).getServices().lanConfigSecurity().getInfo(new GetLanConfigSecurityInfo())), box).getEnabled();
        // a missing value means the box does not report this setting
        if (enabled == null) {
            throw new FeatureUnavailableException();
        }
        return enabled;
    }
}
