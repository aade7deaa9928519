package de.zalriza.android.tr064;

import android.os.Parcel;
import android.os.Parcelable;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.conn.i;
import cz.msebera.android.httpclient.i.d;
import cz.msebera.android.httpclient.i_2;

import de.zalriza.android.tr064.exceptions.BaseException;
import de.zalriza.android.tr064.exceptions.DataMisformatException;
import de.zalriza.android.tr064.http.HostResolver2;
import de.zalriza.android.tr064.http.SecureClientBuilder;
import de.zalriza.android.tr064.http.ServiceDescriptor;
import de.zalriza.android.tr064.services.AuthService;
import de.zalriza.android.tr064.services.CallMonitorService;
import de.zalriza.android.tr064.services.DectService;
import de.zalriza.android.tr064.services.DeviceConfigService;
import de.zalriza.android.tr064.services.DeviceInfoService;
import de.zalriza.android.tr064.services.FirmwareUpdateService;
import de.zalriza.android.tr064.services.HomeautoService;
import de.zalriza.android.tr064.services.HostsService;
import de.zalriza.android.tr064.services.LanConfigSecurityService;
import de.zalriza.android.tr064.services.LanHostConfigService;
import de.zalriza.android.tr064.services.BranoLiaService;
import de.zalriza.android.tr064.services.OnTelService;
import de.zalriza.android.tr064.services.RemoteAccessService;
import de.zalriza.android.tr064.services.ServiceInstance;
import de.zalriza.android.tr064.services.StorageService;
import de.zalriza.android.tr064.services.TamService;
import de.zalriza.android.tr064.services.TimeService;
import de.zalriza.android.tr064.services.Tr064Service;
import de.zalriza.android.tr064.services.UpnpService;
import de.zalriza.android.tr064.services.UserInterfaceService;
import de.zalriza.android.tr064.services.VoipService;
import de.zalriza.android.tr064.services.WanCommonInterfaceService;
import de.zalriza.android.tr064.services.WanDslInterfaceService;
import de.zalriza.android.tr064.services.WanIpConnectionService;
import de.zalriza.android.tr064.services.WlanConfigurationService;
import de.zalriza.android.tr064.utils.ExceptionUtils;
import de.zalriza.android.tr064.utils.StringUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Boxinfo which uses Tr-064 to connect to the router.
 */
public class Tr064Boxinfo extends DeviceInfoBase {

  /**
   * Shared log category for all messages from this class.
   */
  private static final DebugLog.LogCategory logCategory = DebugLog.LogCategory.InterfaceParsing;

  private String localHostAddress = null;

  /**
   * Collects the capabilities of every service bound during detection.
   */
  private Tr064Capabilities capabilities = new Tr064Capabilities();

  // WLAN values
  private String wlanSignalRangeMin = "", wlanSignalRangeMax = "";
  /**
   * Stays 0 unless the WLAN configuration service is found.
   */
  private int wlanInterfacesCount = 0;

  /**
   * The connection parameters that are currently active. Set only while the constructor fetches
   * the device info.
   */
  private ConnectionParams connectionParams = null;

  /**
   * Consolidated connection parameter information
   */
  private class ConnectionParams extends DeviceInfoBase.ConnectionContext {

    /**
     * Remote connections prefix every control URL with "/tr064".
     */
    private boolean remote;
    private String username, password;
    private ServiceDescriptor descriptor;

    /**
     * Consolidated capability set of this ConnectionParams at construction time
     */
    private Tr064Capabilities capabilities = null;

    private ConnectionParams(
      boolean isRemote, String u, String p, ServiceDescriptor d,
      Tr064Capabilities newCapabilities
    ) {
      this.remote = isRemote;
      this.username = u;
      this.password = p;
      this.descriptor = d;
      this.capabilities = newCapabilities;
    }

  }

  /**
   * Reads after the base class fields, in exactly the order writeToParcel writes them.
   */
  private Tr064Boxinfo(Parcel in) {
    super(in);

    this.localHostAddress = in.readString();
    this.capabilities = (Tr064Capabilities) in.readSerializable();

    this.wlanSignalRangeMin = in.readString();
    this.wlanSignalRangeMax = in.readString();
    this.wlanInterfacesCount = in.readInt();

  }

  /**
   * Creates a new Tr064Boxinfo based on the given Tr064Boxinfo.
   */
  public Tr064Boxinfo(Tr064Boxinfo other) {

    super(other);

    this.localHostAddress = other.localHostAddress;
    // Copies into a fresh capability set so changes to either instance do not affect the other.
    this.capabilities = new Tr064Capabilities().update(other.capabilities);
    this.wlanSignalRangeMin = other.wlanSignalRangeMin;
    this.wlanSignalRangeMax = other.wlanSignalRangeMax;
    this.wlanInterfacesCount = other.wlanInterfacesCount;
  }

  /**
   * Erzeugt einen Boxinfo anhand der angegebenen URI. Während der Ausführung der Methode wird der
   * aktuelle Thread blockiert.
   *
   * @param descriptionURI Die URI, über die die Beschreibungen der Dienste der Box abzurufen sind.
   * @param readTimeout    Die Zeit, die maximal auf den Erhalt von Daten gewartet werden soll.
   * @return Das Tr064Boxinfo das anhand der Geräteinformationen von der angegebenen descriptionURI
   * erzeugt wurde.
   */
  public static Tr064Boxinfo create(
    URI descriptionURI, int readTimeout,
    Tr064Capabilities capabilities
  ) throws URISyntaxException,
    BaseException {
    // Local, unauthenticated access: no username, password or service descriptor.
    return new Tr064Boxinfo(false, descriptionURI, null, null, null, readTimeout, capabilities);
  }

  /**
   * Creates a <code>new Tr064Boxinfo</code> by fetching the device description from the given
   * URI.
   */
  private Tr064Boxinfo(
    boolean remote,
    URI descriptionURI, String username, String password, ServiceDescriptor descriptor,
    int readTimeout, Tr064Capabilities capabilities
  ) throws BaseException {
    super(descriptionURI);

    DebugLog.log(
      logCategory,
      "new TR-064 info for " + (remote ? "(remote) " : "") + descriptionURI
    );

    // Must be set before load, because fetchInfo and addService read it during loading.
    this.connectionParams = new ConnectionParams(
      remote, username, password, descriptor, capabilities
    );

    load("urn:dslforum-org:device:InternetGatewayDevice:1", readTimeout);

    // Cleared afterwards so credentials are only held while loading runs.
    this.connectionParams = null;

    DebugLog.log(
      logCategory,
      descriptionURI.getHost() + " has " + this.capabilities
    );
  }

  /**
   * Returns a URI for the given host that matches the Tr-064 specification
   *
   * @param hostname The host that is used to create the URI
   * @return An URI for the given host
   */
  public static URI buildDescriptionUri(String hostname) {
    try {
      // Fixed port 49000 and path /tr64desc.xml; a hostname the URI constructor rejects becomes an
      // IllegalArgumentException.
      return new URI("http", null, hostname, 49000, "/tr64desc.xml", null, null);
    } catch (URISyntaxException e) {
      throw new IllegalArgumentException(e);
    }
  }

  public String getLocalHostAddress() {
    return this.localHostAddress;
  }

  public Tr064Capabilities getCapabilities() {
    return this.capabilities;
  }

  @Override
  protected DeviceInfoBase.ConnectionContext fetchInfo(DeviceInfoBase.ConnectionContext params, int readTimeout)
      throws IOException, ParserConfigurationException, SAXException {

    // Clears the JVM-wide http.proxyHost so connections to the box go direct; this affects the
    // whole process, not just this client.
    Properties props = System.getProperties();
    String proxyHost = props.getProperty("http.proxyHost");
    if (!StringUtils.isNullOrEmpty(proxyHost)) {
      DebugLog.log(logCategory, "Not using proxy (" + proxyHost + ").");
      props.setProperty("http.proxyHost", "");
    }

    // Resolve the hostname
    InetAddress remoteIP = HostResolver2.resolve(this.uri.getHost());
    // The resolved address belongs to the router, so the local address is left for
    // LocalAddressInterceptor to fill in.
    if (remoteIP != null) {
      DebugLog.log(logCategory, "Resolved " + this.uri.getHost() + " to " + remoteIP.getHostAddress());
    }

    // Setup a custom HTTP client with our interceptors
    SecureClientBuilder builder = new SecureClientBuilder();

    // Credentials and SSL setup apply only to https; plain http connects without them.
    if (this.uri.getScheme().equalsIgnoreCase("https")) {

      final String host = this.uri.getHost();

      // Set up the HTTPS connection
      builder.withSsl(host, this.connectionParams.descriptor)
          .withCredentials(
              host,
              0,
              this.uri.getPort(),
              this.connectionParams.username,
              this.connectionParams.password
          );
    }

    // Add a LocalAddressInterceptor if we don't know the local IP yet
    if (this.localHostAddress == null) {
      // Fills localHostAddress from the live connection.
      builder.addInterceptor(new LocalAddressInterceptor());
    }

    // Stored in the connection params so the base class fetch uses this client.
    this.connectionParams.httpClient = builder.build();

    // Passes connectionParams rather than the given params, so the base class sees this class's
    // context.
    return super.fetchInfo(this.connectionParams, readTimeout);
  }

  /*
    This interceptor reads the local address from the connection of the HTTP context and saves it
    into our Boxinfo object ({@code this})
  */
  private class LocalAddressInterceptor
      implements cz.msebera.android.httpclient.s {

    @Override
    public void a(cz.msebera.android.httpclient.q message, d context)
        throws HttpException, IOException {

      // Only read the local address if we haven't done it yet.
      if (Tr064Boxinfo.this.localHostAddress == null &&
          context != null &&
          cz.msebera.android.httpclient.client.e.a_2.class.isAssignableFrom(context.getClass())) {

        // It's ensured that context is not null and has the expected context type

        i_2 conn = ((cz.msebera.android.httpclient.client.e.a_2) context).o();

        // Only connection types of class i expose a local address; others are ignored.
        if (conn != null && i.class.isAssignableFrom(conn.getClass())) {
          InetAddress local_ip = ((i) conn).f();
          if (local_ip != null) {
            Tr064Boxinfo.this.localHostAddress = local_ip.getHostAddress();
          }
        }
      }
    }
  }

  @Override
  protected void detectServices() throws DataMisformatException {

    WlanConfigurationService wlsc = new WlanConfigurationService();

    // WLAN values are read only when the service was actually bound.
    if (this.addService(wlsc)) {

      this.wlanSignalRangeMin = wlsc.getMinSignalRange();
      this.wlanSignalRangeMax = wlsc.getMaxSignalRange();
      List<ServiceInstance> wliList = this.getConnectionContext().description.getServiceInstances(wlsc.getServiceType());
      // The interface count is taken from the last instance number, e.g. instances 1,2,3 give 3; a
      // single instance or an empty list gives 1.
      if (wliList.size() > 1) {
        ServiceInstance lastWli = wliList.get(wliList.size() - 1);
        this.wlanInterfacesCount = lastWli.getInstanceNumber();

      } else {
        this.wlanInterfacesCount = 1;
      }

    }

    this.addService(new RemoteAccessService());
    this.addService(new VoipService());
    this.addService(new TimeService());
    this.addService(new DeviceInfoService());
    this.addService(new DeviceConfigService());
    this.addService(new WanIpConnectionService());
    this.addService(new OnTelService());
    this.addService(new LanConfigSecurityService());
    this.addService(new WanCommonInterfaceService());
    this.addService(new StorageService());
    this.addService(new WanDslInterfaceService());
    this.addService(new UserInterfaceService());
    this.addService(new HostsService());
    this.addService(new AuthService());
    this.addService(new HomeautoService());
    this.addService(new LanHostConfigService());
    this.addService(new DectService());
    this.addService(new TamService());
    this.addService(new FirmwareUpdateService());

    this.addService(new BranoLiaService());
    this.addService(new UpnpService());
    this.addService(new CallMonitorService());

  }

  @Override
  protected boolean addService(Tr064Service bservice)
      throws DataMisformatException {
    boolean result = false;
    try {
      // The context is always the ConnectionParams set by the constructor, so the cast holds only
      // while loading.
      final ConnectionParams params =
          (ConnectionParams) this.getConnectionContext();

      // Check if the service is described by the device description
      String controlURI =
          params.description.getControlUrl(bservice.getServiceType());
      // Services missing from the device description are skipped and return false.
      if (!StringUtils.isNullOrEmpty(controlURI)) {

        // Check if the service is allowed to be parsed
        if (bservice.isAllowed(params.capabilities)) {

          // Prefix is added before resolving, so a remote "/upnp/control/x" resolves to
          // "/tr064/upnp/control/x".
          String localPrefix = params.remote ? "/tr064" : "";
          controlURI = localPrefix + controlURI;


          // Apply the adjusted URI of the service to the service
          URI absoluteUri = this.uri.resolve(controlURI);
          this.bindService(bservice, absoluteUri);

          // Update the capability set
          this.capabilities.update(bservice.getCapabilities());
          // True only when the service is both described and allowed.
          result = true;
        }

      }

    } catch (Exception e) {
      // Check if there a SocketTimeoutException occured
      SocketTimeoutException cause = (SocketTimeoutException) ExceptionUtils.findCause(
          e,
          SocketTimeoutException.class
      );
      // A timeout while binding just skips this service; any other exception is rethrown.
      if (cause == null) {
        // If not, don't hide the exception.
        throw e;
      }
    }
    return result;
  }


  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Base class fields come first; the Parcel constructor reads them in the same order.
    super.writeToParcel(dest, flags);

    dest.writeString(this.localHostAddress);
    dest.writeSerializable(this.capabilities);

    dest.writeString(this.wlanSignalRangeMin);
    dest.writeString(this.wlanSignalRangeMax);
    dest.writeInt(this.wlanInterfacesCount);

  }

  @Override
  public String toString() {
    return "Tr064Boxinfo{" +
        "mUri=" + this.uri +
        ", mLocalHostsAddress='" + this.localHostAddress + '\'' +
        ", mTr064Capabilities=" + this.capabilities +
        ", mUdn='" + this.udn + '\'' +
        ", mManufacturer='" + this.manufacturer + '\'' +
        ", mModel='" + this.model + '\'' +
        ", mFriendlyName='" + this.friendlyName + '\'' +
        ", mWlanSignalRangeMin='" + this.wlanSignalRangeMin + '\'' +
        ", mWlanSignalRangeMax='" + this.wlanSignalRangeMax + '\'' +
        ", mWlanInterfacesCount=" + this.wlanInterfacesCount +
        '}';
  }

  public final static Parcelable.Creator<Tr064Boxinfo> CREATOR =
      new Parcelable.Creator<Tr064Boxinfo>() {

        @Override
        public Tr064Boxinfo createFromParcel(Parcel source) {
          return new Tr064Boxinfo(source);
        }

        @Override
        public Tr064Boxinfo[] newArray(int size) {
          return new Tr064Boxinfo[size];
        }

      };
}
