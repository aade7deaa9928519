/*
 * Stand-in for pjsua2's Call (pjsua2 is a native SIP library that is not served). The calls of
 * the stand-in engine (Endpoint.java): an outgoing call goes CALLING, then the far end rings
 * (EARLY) and answers (CONFIRMED) after a short while; an incoming call (injected through
 * Endpoint.injectIncomingCall) goes EARLY on a 18x answer and CONNECTING -> CONFIRMED on 200;
 * hangup ends either with DISCONNECTED. State and media changes reach onCallState,
 * onCallMediaState, onStreamCreated and onCallTsxState on the endpoint's worker thread. Hold,
 * unhold and DTMF change the call's own state; there is no audio.
 */
package org.pjsip.pjsua2;

public class Call {
  private final Account account;
  private CallRecord record;

  public Call(Account account) {
    this.account = account;
  }

  public Call(Account account, int callId) {
    this.account = account;
    synchronized (Endpoint.LOCK) {
      record = Endpoint.instance().findCall(callId);
      if (record != null) record.bound = this;
    }
  }

  private CallRecord live(String title) throws Exception {
    synchronized (Endpoint.LOCK) {
      if (record == null || record.freed) throw Endpoint.error(title, "invalid call id (PJ_EINVAL)");
      return record;
    }
  }

  private CallRecord confirmed(String title) throws Exception {
    CallRecord current = live(title);
    if (current.state != pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
      throw Endpoint.error(title, "invalid operation for the INVITE session state (PJSIP_ESESSIONSTATE)");
    }
    return current;
  }

  public boolean isActive() {
    synchronized (Endpoint.LOCK) {
      return record != null && !record.freed && record.state != pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED;
    }
  }

  public CallInfo getInfo() throws Exception {
    CallRecord current = live("Call.getInfo");
    synchronized (Endpoint.LOCK) {
      CallInfo info = new CallInfo();
      info.setId(current.id);
      info.setState(current.state);
      info.setLastStatusCode(current.lastStatusCode);
      info.setLastReason(current.lastReason);
      info.setLocalUri(current.localUri);
      info.setRemoteUri(current.remoteUri);
      if (current.mediaStatus != pjsua_call_media_status.PJSUA_CALL_MEDIA_NONE) {
        CallMediaInfo media = new CallMediaInfo();
        media.setStatus(current.mediaStatus);
        info.getMedia().add(media);
      }
      return info;
    }
  }

  public void makeCall(String dstUri, CallOpParam prm) throws Exception {
    // Requires a user part before @, so a URI such as sip:host is refused in this stub, while
    // pjsua2 accepts it.
    if (!dstUri.matches("(?i)sips?:[^@]+@.+")) throw Endpoint.error("Call.makeCall", "invalid URI (PJSIP_EINVALIDURI)");
    synchronized (Endpoint.LOCK) {
      if (record != null) throw Endpoint.error("Call.makeCall", "call already made (PJ_EINVALIDOP)");
      if (!account.isValid()) throw Endpoint.error("Call.makeCall", "invalid account (PJ_EINVAL)");
      Endpoint endpoint = Endpoint.instance();
      endpoint.requireStarted();
      record = endpoint.newCall(account, false);
      record.remoteUri = "<" + dstUri + ">";
      record.bound = this;
      record.state = pjsip_inv_state.PJSIP_INV_STATE_CALLING;
    }
    CallRecord current = record;
    current.notifyState(0);
    current.ringAndAnswer();
  }

  public void answer(CallOpParam prm) throws Exception {
    CallRecord current = live("Call.answer");
    int code = prm.getStatusCode() == 0 ? 200 : prm.getStatusCode();
    synchronized (Endpoint.LOCK) {
      boolean unanswered = current.state == pjsip_inv_state.PJSIP_INV_STATE_INCOMING || current.state == pjsip_inv_state.PJSIP_INV_STATE_EARLY;
      if (!current.incoming || !unanswered) {
        throw Endpoint.error("Call.answer", "invalid operation for the INVITE session state (PJSIP_ESESSIONSTATE)");
      }
    }
    if (code >= 300) {
      current.end(true, code);
    } else if (code >= 200) {
      current.connect();
    } else {
      current.setState(pjsip_inv_state.PJSIP_INV_STATE_EARLY, code, prm.getReason());
      current.notifyState(0);
    }
  }

  public void hangup(CallOpParam prm) throws Exception {
    CallRecord current = live("Call.hangup");
    if (current.state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
      throw Endpoint.error("Call.hangup", "INVITE session already terminated (PJSIP_ESESSIONTERMINATED)");
    }
    current.end(true, prm.getStatusCode());
  }

  public void setHold(CallOpParam prm) throws Exception {
    CallRecord current = confirmed("Call.setHold");
    current.setMedia(pjsua_call_media_status.PJSUA_CALL_MEDIA_LOCAL_HOLD);
  }

  public void reinvite(CallOpParam prm) throws Exception {
    CallRecord current = confirmed("Call.reinvite");
    if ((prm.getOpt().getFlag() & pjsua_call_flag.PJSUA_CALL_UNHOLD) != 0) {
      current.setMedia(pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE);
    } else {
      current.setMedia(current.mediaStatus);
    }
  }

  public void dialDtmf(String digits) throws Exception {
    confirmed("Call.dialDtmf").sendDigits(digits);
  }

  public void sendDtmf(CallSendDtmfParam param) throws Exception {
    // Only the digits are used in this stub; pjsua2 also honours the param's method, such as RFC
    // 2833 or SIP INFO, and its duration.
    confirmed("Call.sendDtmf").sendDigits(param.getDigits());
  }

  public AudioMedia getAudioMedia(int mediaIndex) throws Exception {
    // mediaIndex is ignored in this stub; pjsua2 uses it to pick the media and throws when that
    // index is not active audio.
    CallRecord current = live("Call.getAudioMedia");
    if (current.mediaStatus == pjsua_call_media_status.PJSUA_CALL_MEDIA_NONE) {
      throw Endpoint.error("Call.getAudioMedia", "no active audio media (PJ_ENOTFOUND)");
    }
    return new AudioMedia(current.id + 1, false);
  }

  public StreamInfo getStreamInfo(long mediaIndex) throws Exception {
    CallRecord current = live("Call.getStreamInfo");
    if (current.mediaStatus == pjsua_call_media_status.PJSUA_CALL_MEDIA_NONE || mediaIndex != 0) {
      throw Endpoint.error("Call.getStreamInfo", "no stream (PJ_ENOTFOUND)");
    }
    // Only the codec name is filled in this stub; pjsua2 also fills direction, clock rate, payload
    // types and the other stream details.
    StreamInfo info = new StreamInfo();
    info.setCodecName(current.codec);
    return info;
  }

  public void onCallState(OnCallStateParam prm) {
  }

  public void onCallMediaState(OnCallMediaStateParam prm) {
  }

  public void onCallTsxState(OnCallTsxStateParam prm) {
  }

  public void onStreamCreated(OnStreamCreatedParam prm) {
  }

  public synchronized void delete() {
    synchronized (Endpoint.LOCK) {
      if (record != null && record.bound == this) record.bound = null;
      record = null;
    }
  }
}

/** One call of the stand-in engine; the Call object bound to it gets its callbacks. */
final class CallRecord {
  private static final long RING_DELAY_MILLIS = 100;
  private static final long ANSWER_DELAY_MILLIS = 300;

  final Endpoint endpoint;
  final int id;
  final Account account;
  final boolean incoming;
  Call bound;
  boolean freed;
  int state = pjsip_inv_state.PJSIP_INV_STATE_NULL;
  int lastStatusCode;
  String lastReason = "";
  String localUri = "";
  String remoteUri = "";
  int mediaStatus = pjsua_call_media_status.PJSUA_CALL_MEDIA_NONE;
  String codec = "";
  final StringBuilder digits = new StringBuilder();

  CallRecord(Endpoint endpoint, int id, Account account, boolean incoming) {
    this.endpoint = endpoint;
    this.id = id;
    this.account = account;
    this.incoming = incoming;
  }

  /** Changes the state unless the call has ended already; returns whether it changed. */
  boolean setState(int newState, int code, String reason) {
    synchronized (Endpoint.LOCK) {
      if (state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) return false;
      state = newState;
      lastStatusCode = code;
      lastReason = reason;
      return true;
    }
  }

  void notifyState(long delayMillis) {
    endpoint.post(delayMillis, () -> {
      Call call = bound;
      // The param carries no SIP event in this stub, whereas pjsua2 passes the event that changed
      // the state.
      if (call != null) call.onCallState(new OnCallStateParam());
    });
  }

  /** The far end of an outgoing call rings, then answers. */
  void ringAndAnswer() {
    endpoint.post(RING_DELAY_MILLIS, () -> {
      if (state == pjsip_inv_state.PJSIP_INV_STATE_CALLING && setState(pjsip_inv_state.PJSIP_INV_STATE_EARLY, 180, "Ringing")) {
        notifyState(0);
      }
    });
    endpoint.post(ANSWER_DELAY_MILLIS, () -> {
      if (state == pjsip_inv_state.PJSIP_INV_STATE_EARLY) connect();
    });
  }

  void connect() {
    if (incoming && setState(pjsip_inv_state.PJSIP_INV_STATE_CONNECTING, 200, "OK")) notifyState(0);
    if (!setState(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, 200, "OK")) return;
    codec = endpoint.negotiatedCodec();
    notifyState(0);
    setMedia(pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE);
    endpoint.post(0, () -> {
      Call call = bound;
      if (call != null && state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) call.onStreamCreated(new OnStreamCreatedParam());
    });
  }

  void setMedia(int status) {
    synchronized (Endpoint.LOCK) {
      mediaStatus = status;
    }
    endpoint.post(0, () -> {
      Call call = bound;
      if (call != null) call.onCallMediaState(new OnCallMediaStateParam());
    });
  }

  void sendDigits(String value) throws Exception {
    if (!value.matches("[0-9*#A-Da-d]+")) throw Endpoint.error("dtmf", "invalid DTMF digit (PJMEDIA_RTP_EINDTMF)");
    // Valid digits are only appended to the record in this stub; no tone or RTP event is sent.
    synchronized (Endpoint.LOCK) {
      digits.append(value);
    }
  }

  /**
   * Ends the call: a local hangup cancels (487) or rejects (the given code, else 603) an
   * unanswered call, or sends BYE; from the far end it is CANCEL or BYE. After the DISCONNECTED
   * callback the call id is no longer valid.
   */
  void end(boolean local, int code) {
    boolean answered = state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED;
    int finalCode;
    String reason;
    if (answered) {
      finalCode = 200;
      reason = "Normal call clearing";
    } else if (local && incoming) {
      finalCode = code >= 300 ? code : 603;
      reason = finalCode == 486 ? "Busy Here" : finalCode == 603 ? "Decline" : "Rejected";
    } else {
      finalCode = 487;
      reason = "Request Terminated";
    }
    if (!setState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, finalCode, reason)) return;
    synchronized (Endpoint.LOCK) {
      mediaStatus = pjsua_call_media_status.PJSUA_CALL_MEDIA_NONE;
    }
    endpoint.post(0, () -> {
      Call call = bound;
      // Only the BYE of an answered call reaches onCallTsxState in this stub, with just the
      // rdata's info and whole message filled; pjsua2 also reports other transactions of the call.
      if (call != null && answered) {
        SipRxData data = new SipRxData();
        data.setInfo(local ? "Response msg 200/BYE/cseq=2" : "Request msg BYE/cseq=2");
        data.setWholeMsg((local ? "SIP/2.0 200 OK" : "BYE " + localUri + " SIP/2.0") + "\r\nCall-ID: standin-" + id + "\r\nCSeq: 2 BYE\r\n\r\n");
        OnCallTsxStateParam param = new OnCallTsxStateParam();
        param.getE().getBody().getTsxState().getSrc().setRdata(data);
        call.onCallTsxState(param);
      }
      if (call != null) call.onCallState(new OnCallStateParam());
      synchronized (Endpoint.LOCK) {
        freed = true;
        endpoint.forgetCall(id);
      }
    });
  }
}
