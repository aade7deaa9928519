/*
 * Stand-in for pjsua2's Endpoint (pjsua2 is a native SIP library that is not served). A plain
 * engine in Java with no network and no sound: one endpoint, a worker thread that delivers the
 * library's callbacks, a codec table, and the accounts (Account.java) and calls (Call.java).
 * A registration succeeds at the configured registrar when credentials are given, the far end of
 * an outgoing call rings and answers, and an incoming call comes only from injectIncomingCall,
 * which a test or an example calls in the place of the network.
 */
package org.pjsip.pjsua2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Endpoint {
  static final Object LOCK = new Object();
  private static Endpoint instance;

  private ScheduledExecutorService worker;
  private boolean started;
  private final Map<String, Short> codecs = new LinkedHashMap<>();
  private final Set<Thread> threads = new HashSet<>();
  private final List<Account> accounts = new ArrayList<>();
  private final Map<Integer, CallRecord> calls = new HashMap<>();
  private final Set<List<Long>> links = new HashSet<>();
  private int nextCallId;

  public Endpoint() {
    synchronized (LOCK) {
      if (instance != null) throw new RuntimeException("Endpoint instance already exists");
      instance = this;
    }
  }

  static Endpoint instance() {
    synchronized (LOCK) {
      if (instance == null) throw new RuntimeException("no Endpoint instance");
      return instance;
    }
  }

  static Exception error(String title, String description) {
    return new Exception(title + ": " + description);
  }

  public void libCreate() {
    synchronized (LOCK) {
      worker = new ScheduledThreadPoolExecutor(1, r -> new Thread(r, "pjsua-worker"));
      for (String id : new String[] {"PCMU/8000/1", "PCMA/8000/1", "G722/16000/1", "GSM/8000/1", "iLBC/8000/1"}) {
        codecs.put(id, (short) 128);
      }
      threads.add(Thread.currentThread());
    }
  }

  public void libInit(EpConfig config) throws Exception {
    // The config is ignored here, unlike pjsua2, which applies its user agent and log settings at
    // this step.
    if (worker == null) throw error("libInit", "library not created (PJ_EINVALIDOP)");
  }

  public int transportCreate(int type, TransportConfig config) throws Exception {
    if (type != pjsip_transport_type_e.PJSIP_TRANSPORT_UDP && type != pjsip_transport_type_e.PJSIP_TRANSPORT_TCP) {
      throw error("transportCreate", "unsupported transport (PJ_EINVAL)");
    }
    // Opens no socket and ignores the config's port, unlike pjsua2; the id is only the type minus
    // one.
    return type - 1;
  }

  public void libStart() throws Exception {
    synchronized (LOCK) {
      if (worker == null) throw error("libStart", "library not created (PJ_EINVALIDOP)");
      started = true;
    }
  }

  public void libDestroy() {
    synchronized (LOCK) {
      started = false;
      for (CallRecord record : calls.values()) record.freed = true;
      calls.clear();
      links.clear();
      for (Account account : accounts) account.invalidate();
      accounts.clear();
      if (worker != null) worker.shutdownNow();
      worker = null;
    }
  }

  public synchronized void delete() {
    synchronized (LOCK) {
      // Only clears the singleton slot; in pjsua2, delete also frees the native endpoint object.
      if (instance == this) instance = null;
    }
  }

  public boolean libIsThreadRegistered() {
    synchronized (LOCK) {
      // The worker thread counts as registered by its name alone, with no registration by the
      // library.
      return threads.contains(Thread.currentThread()) || Thread.currentThread().getName().equals("pjsua-worker");
    }
  }

  public void libRegisterThread(String name) {
    synchronized (LOCK) {
      threads.add(Thread.currentThread());
    }
  }

  public Version libVersion() {
    Version version = new Version();
    // A fixed string, not the version of a loaded native library.
    version.setFull("2.14-standin");
    return version;
  }

  public AudDevManager audDevManager() {
    return new AudDevManager();
  }

  /** "*" sets every codec; any other id sets the codecs whose id starts with it. */
  public void codecSetPriority(String codecId, short priority) throws Exception {
    synchronized (LOCK) {
      boolean found = false;
      for (String id : codecs.keySet()) {
        if (codecId.equals("*") || id.toLowerCase().startsWith(codecId.toLowerCase())) {
          codecs.put(id, priority);
          found = true;
        }
      }
      if (!found) throw error("codecSetPriority", "codec not found (PJ_ENOTFOUND)");
    }
  }

  /** The codecs, highest priority first. */
  public CodecInfoVector2 codecEnum2() {
    CodecInfoVector2 list = new CodecInfoVector2();
    synchronized (LOCK) {
      for (Map.Entry<String, Short> entry : codecs.entrySet()) {
        CodecInfo info = new CodecInfo();
        info.setCodecId(entry.getKey());
        info.setPriority(entry.getValue());
        list.add(info);
      }
    }
    list.sort((a, b) -> b.getPriority() - a.getPriority());
    return list;
  }

  public void handleIpChange(IpChangeParam param) throws Exception {
    // The param is ignored, and one progress callback with status 0 follows, with no restart of
    // any listener.
    post(0, () -> onIpChangeProgress(new OnIpChangeProgressParam()));
  }

  public void onIpChangeProgress(OnIpChangeProgressParam prm) {
  }

  /**
   * Delivers an INVITE from fromUri (e.g. "\"Bob\" &lt;sip:0301234@host&gt;") to the account
   * registered last, as the network would; calledNumber goes into P-Called-Party-ID when it is
   * not empty. Returns the new call's id.
   */
  public static int injectIncomingCall(String fromUri, String calledNumber) {
    // Not part of pjsua2: it plays the network for tests, and it throws when no account is
    // registered.
    Endpoint endpoint = instance();
    CallRecord record;
    synchronized (LOCK) {
      Account account = null;
      for (Account candidate : endpoint.accounts) {
        if (candidate.isRegistered()) account = candidate;
      }
      if (account == null) throw new IllegalStateException("no registered account");
      record = endpoint.newCall(account, true);
      record.remoteUri = fromUri;
      record.state = pjsip_inv_state.PJSIP_INV_STATE_INCOMING;
    }
    String host = record.localUri.replaceAll(".*@([^>;]*).*", "$1");
    String invite = "INVITE " + record.localUri.replaceAll(".*<(.*)>.*", "$1") + " SIP/2.0\r\n"
        + "From: " + fromUri + ";tag=" + record.id + "\r\n"
        + "To: " + record.localUri + "\r\n"
        + (calledNumber.isEmpty() ? "" : "P-Called-Party-ID: <sip:" + calledNumber + "@" + host + ">\r\n")
        + "Call-ID: standin-" + record.id + "\r\n"
        + "CSeq: 1 INVITE\r\n\r\n";
    SipRxData data = new SipRxData();
    data.setInfo("Request msg INVITE/cseq=1");
    data.setWholeMsg(invite);
    OnIncomingCallParam param = new OnIncomingCallParam();
    param.setCallId(record.id);
    param.setRdata(data);
    endpoint.post(0, () -> record.account.onIncomingCall(param));
    return record.id;
  }

  /** The far end of the call ends it: BYE on an answered call, CANCEL on a ringing one. */
  public static void remoteHangup(int callId) {
    CallRecord record;
    synchronized (LOCK) {
      record = instance().calls.get(callId);
    }
    if (record != null) record.end(false, 0);
  }

  /** The DTMF digits that the far end of a live call has received. */
  public static String receivedDigits(int callId) {
    synchronized (LOCK) {
      CallRecord record = instance().calls.get(callId);
      return record == null ? "" : record.digits.toString();
    }
  }

  /** Whether the sound device's capture (port 0 of the bridge) is connected to the call's port. */
  public static boolean microphoneReaches(int callId) {
    synchronized (LOCK) {
      return instance().links.contains(List.of(0L, callId + 1L));
    }
  }

  void link(long source, long sink, boolean connect) {
    synchronized (LOCK) {
      if (connect) links.add(List.of(source, sink)); else links.remove(List.of(source, sink));
    }
  }

  void requireStarted() throws Exception {
    if (!started) throw error("pjsua", "library not started (PJ_EINVALIDOP)");
  }

  void addAccount(Account account) {
    accounts.add(account);
  }

  void removeAccount(Account account) {
    accounts.remove(account);
    for (CallRecord record : new ArrayList<>(calls.values())) {
      if (record.account == account) record.end(true, 0);
    }
  }

  CallRecord newCall(Account account, boolean incoming) {
    CallRecord record = new CallRecord(this, nextCallId++, account, incoming);
    record.localUri = account.idUri();
    calls.put(record.id, record);
    return record;
  }

  CallRecord findCall(int id) {
    return calls.get(id);
  }

  void forgetCall(int id) {
    calls.remove(id);
  }

  /** The codec that both ends use: the first of the codec table with a priority above 0. */
  String negotiatedCodec() {
    for (CodecInfo codec : codecEnum2()) {
      if (codec.getPriority() > 0) return codec.getCodecId().split("/")[0];
    }
    return "";
  }

  /** Runs a callback on the worker thread after delayMillis, as the library's own thread would. */
  void post(long delayMillis, Runnable callback) {
    synchronized (LOCK) {
      if (worker == null) return;
      worker.schedule(() -> {
        try {
          callback.run();
        } catch (RuntimeException e) {
          e.printStackTrace();
        }
      }, delayMillis, TimeUnit.MILLISECONDS);
    }
  }
}
