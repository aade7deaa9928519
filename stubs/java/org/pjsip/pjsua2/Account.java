/*
 * Stand-in for pjsua2's Account (pjsua2 is a native SIP library that is not served). create()
 * registers at the registrar of the config; the answer comes through onRegState on the
 * endpoint's worker thread: 200 with the configured expiry when a user name and password are
 * given, 401 otherwise. An incoming call reaches onIncomingCall only through
 * Endpoint.injectIncomingCall.
 */
package org.pjsip.pjsua2;

public class Account {
  private AccountConfig config;
  private boolean valid;
  private boolean registered;

  public Account() {
  }

  public void create(AccountConfig config) throws Exception {
    Endpoint endpoint = Endpoint.instance();
    endpoint.requireStarted();
    // Only checks for "sip:", so a sips: ID is refused in this stub, while pjsua2 parses the whole
    // URI and accepts sips.
    if (!config.getIdUri().contains("sip:")) throw Endpoint.error("Account.create", "invalid URI (PJSIP_EINVALIDURI)");
    synchronized (Endpoint.LOCK) {
      this.config = config;
      valid = true;
      endpoint.addAccount(this);
    }
    if (!config.getRegConfig().getRegistrarUri().isEmpty()) {
      endpoint.post(0, this::register);
    }
  }

  private void register() {
    AuthCredInfo credentials = config.getSipConfig().getAuthCreds().isEmpty() ? null : config.getSipConfig().getAuthCreds().get(0);
    boolean accepted = credentials != null && !credentials.getUsername().isEmpty() && !credentials.getData().isEmpty();
    synchronized (Endpoint.LOCK) {
      if (!valid) return;
      registered = accepted;
    }
    OnRegStateParam param = new OnRegStateParam();
    param.setCode(accepted ? 200 : 401);
    param.setReason(accepted ? "OK" : "Unauthorized");
    param.setExpiration(accepted ? config.getRegConfig().getTimeoutSec() : 0);
    onRegState(param);
  }

  public boolean isValid() {
    synchronized (Endpoint.LOCK) {
      return valid;
    }
  }

  boolean isRegistered() {
    return valid && registered;
  }

  String idUri() {
    return config.getIdUri();
  }

  void invalidate() {
    valid = false;
    registered = false;
  }

  /** Unregisters and ends the account's calls; no callback follows. */
  public void shutdown() {
    synchronized (Endpoint.LOCK) {
      if (!valid) return;
      invalidate();
      Endpoint.instance().removeAccount(this);
    }
  }

  public synchronized void delete() {
    shutdown();
  }

  public void onRegState(OnRegStateParam prm) {
  }

  public void onIncomingCall(OnIncomingCallParam prm) {
  }
}
