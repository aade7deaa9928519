/*
 * Binds the SOAP context to ServiceBase and registers a rule that wipes the NewUsername field; no
 * operations of its own.
 */
package app.box.services;

import de.zalriza.efa.core.soap.SoapContext;

import core.ServiceBase;
import log.redact.RedactionRule;

public class UserService extends ServiceBase<SoapContext> {

    static {
        redactionRules.add(new RedactionRule(RedactionRule.RedactionMode.WIPE,
                "NewUsername"));
    }

    public UserService(SoapContext context) {
        super(context);
    }
}
