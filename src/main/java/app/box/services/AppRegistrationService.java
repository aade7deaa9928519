/*
 * Wraps the box's app-setup SOAP actions: reading configuration and registration info, registering
 * an app, setting the message receiver, and reading or replacing an app's telephone-number message
 * filter. Each public method builds a request, runs it through the inherited execute, and turns
 * the result into a model with ResponseParser against the shared box. registerApp first fetches
 * the registration info, so it makes two requests in order. The blacklist methods check the app id
 * before any request. The static block adds wipe-mode redaction rules for credential and key
 * fields.
 */
package app.box.services;

import de.zalriza.efa.api.models.appregistration.AppRegistrationConfigResponse;
import de.zalriza.efa.api.models.appregistration.AppRegistrationInfoResponse;
import de.zalriza.efa.api.models.appregistration.RegisterApp;
import de.zalriza.efa.api.models.gcm.AppMessageReceiver;
import de.zalriza.efa.api.models.gcm.SetAppMessageReceiverResponse;
import de.zalriza.efa.core.soap.SoapContext;
import de.zalriza.efa.core.soap.tr064.actions.GetInfo;
import de.zalriza.efa.core.soap.tr064.actions.appsetup.AppMessageFilterType;
import de.zalriza.efa.core.soap.tr064.actions.appsetup.GetAppMessageFilter;
import de.zalriza.efa.core.soap.tr064.actions.appsetup.GetAppMessageFilterResponse;
import de.zalriza.efa.core.soap.tr064.actions.appsetup.GetConfig;
import de.zalriza.efa.core.soap.tr064.actions.appsetup.SetAppMessageFilter;

import boxapi.AppRegistrationApi;
import boxapi.BlacklistStore;
import clients.AppSetupClient;
import core.ResponseParser;
import core.ServiceBase;
import log.redact.RedactionRule;
import util.Preconditions;
import util.RightsUtils;

import org.jetbrains.annotations.NotNull;

public class AppRegistrationService extends ServiceBase<SoapContext> implements AppRegistrationApi, BlacklistStore {

    /**
     * App-setup client, taken once from the context's services in the constructor; every request
     * in this class goes through it.
     */
    private final AppSetupClient api;

    static {
        // Runs once when the class loads. redactionRules is static in the base class, so this rule
        // joins those added by the other services. WIPE mode removes the values of these field
        // names instead of hashing them.
        redactionRules.add(new RedactionRule(RedactionRule.RedactionMode.WIPE,
                "NewIPSecPreSharedKey",
                "NewIPSecXauthUsername",
                "NewIPSecXauthPassword",
                "NewAppAVMAddress",
                "NewAppAVMPasswordHash",
                "EncryptionSecret",
                "NewAppUsername",
                "NewAppPassword"));
    }

    public AppRegistrationService(SoapContext context) {
        super(context);
        this.api = soapContext.getServices().appSetup();
    }


    @NotNull
    @Override
    public AppRegistrationConfigResponse getConfig() {
        return ResponseParser.parse(execute(api.getConfig(new GetConfig())), box);
    }

    @NotNull
    @Override
    public SetAppMessageReceiverResponse setAppMessageReceiver(@NotNull AppMessageReceiver receiver) {
        return ResponseParser.parse(execute(api.setAppMessageReceiver(receiver)), box);
    }


    @Override
    public void clearTelephonyBlacklist(@NotNull String appId) {
        Preconditions.checkNotEmpty(appId, "appId");
        // Clearing is a set with an empty array, which replaces the telephone-number filter with
        // no entries.
        setMessageFilter(new SetAppMessageFilter(appId, AppMessageFilterType.TELEPHONE_NUMBER, new String[0]));
    }

    @NotNull
    @Override
    public RegisterApp registerApp(@NotNull AppRegistrationApi.RegistrationParams params) {
        final RegisterApp registerApp = new RegisterApp();
        // The registration info is fetched first because the app id, device MAC and rights below
        // are chosen by params from what the box reports.
        AppRegistrationInfoResponse registrationInfo = getRegistrationInfo();
        registerApp.setAppId(params.appId(registrationInfo.getAppIdInfo()));
        registerApp.setDisplayName(params.displayName());
        registerApp.setDeviceMac(params.deviceMac(registrationInfo.getDeviceMacInfo()));
        registerApp.setUsername(params.username());
        registerApp.setPassword(params.password());
        registerApp.setAppRight(params.appRight());
        registerApp.setNasRight(params.nasRight());
        registerApp.setPhoneRight(params.phoneRight());
        // Homeauto and internet rights each receive both the reported rights and a value computed
        // from them by RightsUtils.resolve; the two calls pass the boolean flags in swapped order.
        registerApp.setHomeautoRight(params.homeautoRight(registrationInfo.getHomeautoRights(), RightsUtils.resolve(false, true, registrationInfo.getHomeautoRights())));
        registerApp.setInternetRights(params.internetRights(registrationInfo.getInternetRights(), RightsUtils.resolve(true, false, registrationInfo.getInternetRights())));

        // The response is parsed only so errors surface. The locally built request is returned, so
        // the caller gets what was sent, not anything the box echoes back.
        ResponseParser.parse(execute(api.registerApp(registerApp)), box);
        return registerApp;
    }

    @NotNull
    @Override
    public String[] getTelephonyBlacklist(@NotNull String appId) {
        Preconditions.checkNotEmpty(appId, "appId");
        // Reads the app's whole filter, then extracts only the telephone-number entries from it.
        return getMessageFilter(new GetAppMessageFilter(appId)).getFilter(AppMessageFilterType.TELEPHONE_NUMBER);
    }

    @Override
    public void setTelephonyBlacklist(@NotNull String appId, String... telephoneNumbers) {
        Preconditions.checkNotEmpty(appId, "appId");
        // Replaces the stored numbers rather than appending. Calling with no numbers gives an
        // empty varargs array, which has the same effect as clearTelephonyBlacklist.
        setMessageFilter(new SetAppMessageFilter(appId, AppMessageFilterType.TELEPHONE_NUMBER, telephoneNumbers));
    }


    @NotNull
    public AppRegistrationInfoResponse getRegistrationInfo() {
        return ResponseParser.parse(execute(api.getInfo(new GetInfo())), box);
    }

    @NotNull
    private GetAppMessageFilterResponse getMessageFilter(@NotNull GetAppMessageFilter messageFilter) {
        return ResponseParser.parse(execute(api.getAppMessageFilter(messageFilter)), box);
    }

    private void setMessageFilter(@NotNull SetAppMessageFilter messageFilterRequest) {
        // Parsed only for its error handling; nothing is returned.
        ResponseParser.parse(execute(api.setAppMessageFilter(messageFilterRequest)), box);
    }

}
