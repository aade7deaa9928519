/*
 * Manages telephony clients on the device over SOAP: counting, listing and reading them, adding
 * one at the next index, and saving through the newest set action the device supports. After each
 * write, the stored client is read back. addClient relies on getNumberOfClients to pick the index.
 * saveClient walks four set actions from newest to oldest, stepping down only when one throws
 * FeatureUnavailableException.
 */
package app.box.services;

import core.ServiceBase;
import core.ResponseParser;
import de.zalriza.efa.api.exceptions.FeatureUnavailableException;
import de.zalriza.efa.api.exceptions.SoapException;
import de.zalriza.efa.api.models.telephony.GetNumbersResponse;
import de.zalriza.efa.api.models.telephony.Number;
import de.zalriza.efa.api.models.telephony.VoipClient;
import de.zalriza.efa.api.models.telephony.VoipInfoExResponse;
import de.zalriza.efa.core.soap.SoapContext;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetClient;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetClient2;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetClient2Response;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetClient3;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetClient3Response;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetClientResponse;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetClients;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetClientsResponse;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetInfoEx;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetNumberOfClients;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetNumberOfClientsResponse;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetNumbers;
import de.zalriza.efa.core.soap.tr064.actions.telephony.SetClient;
import de.zalriza.efa.core.soap.tr064.actions.telephony.SetClient2;
import de.zalriza.efa.core.soap.tr064.actions.telephony.SetClient3;
import de.zalriza.efa.core.soap.tr064.actions.telephony.SetClient4;
import de.zalriza.efa.core.soap.tr064.actions.telephony.SetDelayedCallNotification;
import log.redact.RedactionRule;
import log.redact.RedactionRule.RedactionMode;
import util.Preconditions;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;

public class VoipClientService extends ServiceBase<SoapContext> {

  // Register masking rules for sensitive telephony fields
  static {
    // redactionRules is static and is not declared here, so this class and WlanService add to the
    // one list inherited from ServiceBase. These rules join it only when this class is
    // initialized. Number lists and the password are wiped, usernames are hashed, and client ids
    // use their own hashing mode.
    redactionRules.add(new RedactionRule(RedactionMode.WIPE,
      "NewX_AVM-DE_OutGoingNumber", "NewX_AVM-DE_InComingNumbers", "NewNumberList",
      "NewX_AVM-DE_ClientPassword", "X_AVM-DE_OutGoingNumber", "X_AVM-DE_InComingNumbers"));
    redactionRules.add(new RedactionRule(RedactionMode.HASH, "NewX_AVM-DE_ClientUsername", "X_AVM-DE_ClientUsername"));
    redactionRules.add(new RedactionRule(RedactionMode.HASH_CLIENT_ID, "X_AVM-DE_ClientId", "NewX_AVM-DE_ClientId"));
  }

  public VoipClientService(SoapContext ctx) {
    super(ctx);
  }

  /**
   * New clients are appended, with the current count as the index: with 3 clients stored, the new
   * one gets index 3. At a count of 10 or more the call fails with code 714 before any write. This
   * keeps the index inside the 0..9 range that saveClient checks.
   */
  @NotNull
  @SneakyThrows
  public VoipClient addClient(@NotNull String clientPassword, @NotNull VoipClient voipClient) {
    Preconditions.checkNotEmpty(clientPassword, "password");
    Preconditions.checkNotNull(voipClient, "voipClient");
    Preconditions.checkNotEmpty(voipClient.getPhoneName(), "voipClient.phoneName");

    final int clients = getNumberOfClients();
    if (clients >= 10) {
      throw new SoapException("714", "Maximum count of 10 clients reached");
    }
    return saveClient(clientPassword, voipClient.setIndex(clients));
  }

  /**
   * Reads with the GetClient3 action, the read used after the two newest set actions. It stamps
   * the requested index onto the result so the client can be saved back.
   */
  @NotNull
  private VoipClient fetchClient(int idx) {
    final GetClient3Response action = ResponseParser.parse(execute(soapContext.getServices().telephony().getClient3(new GetClient3(idx))), context);
    return action.toVoipClient().setIndex(idx);
  }

  /**
   * Newest write path. It sends SetClient4 with username, client id, outgoing and incoming numbers
   * alongside index, password and phone name, then re-reads through fetchClient. External
   * registration is not sent. A FeatureUnavailableException here makes saveClient fall back to
   * updateClientV3.
   */
  @NotNull
  private VoipClient updateClientFull(@NotNull String password, @NotNull VoipClient voipClient) throws FeatureUnavailableException {
    final SetClient4 action = new SetClient4(voipClient.getIndex(), password, voipClient.getPhoneName())
      .setUserName(voipClient.getUserName())
      .setClientId(voipClient.getClientId())
      .setOutgoingNumber(voipClient.getOutgoingNumber())
      .setIncomingNumbers(voipClient.getIncomingNumbers());
    ResponseParser.parse(execute(soapContext.getServices().telephony().setClient4(action)), context);
    return fetchClient(voipClient.getIndex());
  }

  /**
   * Oldest read, paired with updateClient; the index on the result comes from the argument.
   */
  @NotNull
  public VoipClient getClient(int idx) {
    final GetClientResponse action = ResponseParser.parse(execute(soapContext.getServices().telephony().getClient(new GetClient(idx))), context);
    return action.toVoipClient().setIndex(idx);
  }

  /**
   * Read paired with updateClientV2, using GetClient2 and stamping the requested index.
   */
  @NotNull
  public VoipClient getClientV2(int idx) {
    final GetClient2Response action = ResponseParser.parse(execute(soapContext.getServices().telephony().getClient2(new GetClient2(idx))), context);
    return action.toVoipClient().setIndex(idx);
  }

  /**
   * Returns the list as the response holds it, with no index stamping or filtering.
   */
  @NotNull
  public List<VoipClient> getClients() {
    final GetClientsResponse action = ResponseParser.parse(execute(soapContext.getServices().telephony().getClients(new GetClients())), context);
    return action.getClients();
  }

  @NotNull
  public VoipInfoExResponse getVoipInfo() {
    return ResponseParser.parse(execute(soapContext.getServices().telephony().getInfoEx(new GetInfoEx())), context);
  }

  /**
   * addClient uses this count directly as the index of the client it appends.
   */
  public int getNumberOfClients() {
    final GetNumberOfClientsResponse action = ResponseParser.parse(execute(soapContext.getServices().telephony().getNumberOfClients(new GetNumberOfClients())), context);
    return action.getNumberOfClients();
  }

  /**
   * Keeps only entries whose number string is non-empty, in response order. If none qualify, the
   * result is an empty list rather than null.
   */
  @NotNull
  public List<Number> getAvailableNumbers() {
    final GetNumbersResponse action = ResponseParser.parse(execute(soapContext.getServices().telephony().getNumbers(new GetNumbers())), context);
    List<Number> numbers = new ArrayList<>();
    for (Number number : action.getNumberList().getNumbers()) {
      if (!StringUtils.isEmpty(number.getNumber())) {
        numbers.add(number);
      }
    }
    return numbers;
  }

  /**
   * Validates before any request: a non-empty password, an index within 0..9 inclusive and a
   * non-empty phone name. It then tries SetClient4, SetClient3, SetClient2 and SetClient in that
   * order. Each step runs only when the previous one threw FeatureUnavailableException, and any
   * other exception propagates. Older actions carry fewer fields, so username and incoming numbers
   * can go unsent.
   */
  @NotNull
  public VoipClient saveClient(@NotNull String password, @NotNull VoipClient voipClient) {
    Preconditions.checkNotEmpty(password, "password");
    Preconditions.checkInRange(voipClient.getIndex(), "voipClient.index", 0, 9);
    Preconditions.checkNotEmpty(voipClient.getPhoneName(), "voipClient.phoneName");

    // Fall back to older SetClient actions when the newer one is unavailable
    try {
      return updateClientFull(password, voipClient);
    } catch (FeatureUnavailableException e1) {
      try {
        return updateClientV3(password, voipClient);
      } catch (FeatureUnavailableException e2) {
        try {
          return updateClientV2(password, voipClient);
        } catch (FeatureUnavailableException e3) {
          return updateClient(password, voipClient);
        }
      }
    }
  }

  /**
   * Sends the flag for the client at clientIdx. Unlike the client writes, nothing is read back and
   * the parsed response is discarded.
   */
  public void setDelayedCallNotification(int clientIdx, boolean isDelayedCallNotificationEnabled) {
    ResponseParser.parse(execute(soapContext.getServices().telephony().setDelayedCallNotification(
      new SetDelayedCallNotification(clientIdx, isDelayedCallNotificationEnabled))), context
    );
  }

  /**
   * Last step of saveClient's chain: it sends only index, password, phone name and outgoing
   * number, then re-reads via getClient. It declares no FeatureUnavailableException.
   */
  @NotNull
  public VoipClient updateClient(@NotNull String password, @NotNull VoipClient voipClient) {
    final SetClient action = new SetClient(voipClient.getIndex(), password, voipClient.getPhoneName())
      .setOutgoingNumber(voipClient.getOutgoingNumber());
    ResponseParser.parse(execute(soapContext.getServices().telephony().setClient(action)), context);
    return getClient(voipClient.getIndex());
  }

  /**
   * Adds the client id to what updateClient sends and reads back with getClientV2. Username and
   * incoming numbers are not sent.
   */
  @NotNull
  public VoipClient updateClientV2(@NotNull String password, @NotNull VoipClient voipClient) throws FeatureUnavailableException {
    final SetClient2 action = new SetClient2(voipClient.getIndex(), password, voipClient.getPhoneName())
      .setClientId(voipClient.getClientId())
      .setOutgoingNumber(voipClient.getOutgoingNumber());
    ResponseParser.parse(execute(soapContext.getServices().telephony().setClient2(action)), context);
    return getClientV2(voipClient.getIndex());
  }

  /**
   * Sends client id, outgoing and incoming numbers and external registration, but no username,
   * then reads back through fetchClient.
   */
  @NotNull
  public VoipClient updateClientV3(@NotNull String password, @NotNull VoipClient voipClient) throws FeatureUnavailableException {
    // A null flag is sent as false; only Boolean.TRUE yields true.
    Boolean externalRegistration = voipClient.getExternalRegistration();
    SetClient3 actionV3 = new SetClient3(voipClient.getIndex(), password, voipClient.getPhoneName())
      .setClientId(voipClient.getClientId())
      .setOutgoingNumber(voipClient.getOutgoingNumber())
      .setIncomingNumbers(voipClient.getIncomingNumbers())
      .setExternalRegistration(externalRegistration != null && externalRegistration);
    ResponseParser.parse(execute(soapContext.getServices().telephony().setClient3(actionV3)), context);
    return fetchClient(voipClient.getIndex());
  }
}
