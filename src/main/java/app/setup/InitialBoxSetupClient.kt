/*
 * Fetches the box's setup status through a Retrofit API, and adds this client's sensitive field
 * names to the shared ServiceBase redaction rules.
 */
package app.setup

import app.net.ApiClient
import app.service.ResponseHandler
import core.ServiceBase
import boxapi.RetryPolicy
import de.zalriza.efa.api.models.initialboxsetup.SetupStatus
import log.redact.RedactionRule

class InitialBoxSetupClient(client: ApiClient?) : ServiceBase<ApiClient>(client), RetryPolicy {
   private val api: InitialBoxSetupApi = soapContext.services.initialBoxSetupApi()

   companion object {
      // Runs once when the class is initialized, so both rules are added to the shared list before
      // any instance exists and are not added again per instance.
      init {
         ServiceBase.redactionRules.add(
            RedactionRule(
               RedactionRule.RedactionMode.WIPE,
               "usernamePrefix",
               "startCode",
               "fiberInstallationId",
               "lineIdentification",
               "pin",
               "puk",
               "cellPhoneNumber",
               "displayNumber",
               "number",
               "email"
            )
         )
         ServiceBase.redactionRules.add(
            RedactionRule(
               RedactionRule.RedactionMode.HASH,
               "password",
               "username",
               "userNumber",
               "newWifiPassword",
               "authName"
            )
         )
      }
   }

   /**
    * @return SetupStatus
    */
   override fun getSetupStatus(): SetupStatus {
      // execute runs the call through ServiceBase. The handled result is cast to SetupStatus, so
      // any other result type fails with ClassCastException.
      val response = execute(api.getSetupStatus())
      return ResponseHandler.handle(response) as SetupStatus
   }
}
