/*
 * Stand-in for pjsua2 (a native SIP library that is not served): the settings of an account.
 */
package org.pjsip.pjsua2;

/**
 * Six settings groups only; pjsua2's AccountConfig also has priority, presence, MWI, video and
 * IP-change settings.
 */
public class AccountConfig {
  private String idUri = "";
  private AccountRegConfig regConfig = new AccountRegConfig();
  private AccountNatConfig natConfig = new AccountNatConfig();
  private AccountSipConfig sipConfig = new AccountSipConfig();
  private AccountMediaConfig mediaConfig = new AccountMediaConfig();
  private AccountCallConfig callConfig = new AccountCallConfig();

  public String getIdUri() {
    return idUri;
  }

  public void setIdUri(String value) {
    idUri = value;
  }

  public AccountRegConfig getRegConfig() {
    return regConfig;
  }

  public void setRegConfig(AccountRegConfig value) {
    regConfig = value;
  }

  public AccountNatConfig getNatConfig() {
    return natConfig;
  }

  public void setNatConfig(AccountNatConfig value) {
    natConfig = value;
  }

  public AccountSipConfig getSipConfig() {
    return sipConfig;
  }

  public void setSipConfig(AccountSipConfig value) {
    sipConfig = value;
  }

  public AccountMediaConfig getMediaConfig() {
    return mediaConfig;
  }

  public void setMediaConfig(AccountMediaConfig value) {
    mediaConfig = value;
  }

  public AccountCallConfig getCallConfig() {
    return callConfig;
  }

  public void setCallConfig(AccountCallConfig value) {
    callConfig = value;
  }

  public void delete() {
  }
}
