package de.zalriza.android.tr064.discovery;

import de.zalriza.android.tr064.DebugLog;
import de.zalriza.android.tr064.DeviceInfoBase;
import de.zalriza.android.tr064.util.StringUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;

/**
 * UPnP-Root-Geraet.
 */
public class UpnpDevice implements Cloneable {

  /**
   * Standard UPnP HTTP Port (fuer TR-064).
   */
  public static final int DEFAULT_PORT = 49000;

  /**
   * Standard UPnP / TR-064 URL-Schema.
   */
  public static final String DEFAULT_SCHEME = "http";

  protected static final DebugLog.LogCategory TAG = DebugLog.LogCategory.UpnpDiscovery;

  /**
   * Maps a device URN to the subclass used by create and getDescriptionUrl. It is filled once in
   * the static block and only read afterwards.
   */
  private static HashMap<String, Class<? extends UpnpDevice>> mKnownDeviceTypes = 
      new HashMap<String, Class<? extends UpnpDevice>>();

  private URL mLocation;

  private String mServer;

  private long mTimestamp;

  private String mUdn;

  private String mUrn;
  static {
    // Each registered class must declare a (String, String, URL, String) constructor; otherwise
    // create logs and falls back to a plain UpnpDevice.
    mKnownDeviceTypes.put("urn:dslforum-org:device:InternetGatewayDevice:1", Tr064Device.class);
    mKnownDeviceTypes.put("urn:schemas-upnp-org:device:InternetGatewayDevice:1", IgdDevice.class);
    mKnownDeviceTypes.put("urn:ses-com:device:SatIPServer:1", SatIpDevice.class);
    mKnownDeviceTypes.put("urn:schemas-upnp-org:device:telbevia:1", TelbeviaDevice.class);
  }
  
  /**
   * Hat dieses Geraet eine UDN?
   * @return true falls gesetzt.
   */
  public boolean hasUdn() {
    return !StringUtils.isEmpty(mUdn);
  }
  
  /**
   * Liefert UDN des Geraetes.
   * @return <code>uuid:xxxx-xxxx</code> oder null
   */
  public  String getUdn() {
    return mUdn;
  }
  
  /**
   * Liefert Device-URN.
   * @return Etwa <code>urn:dslforum-org:device:InternetGatewayDevice:1</code>
   */
  public String getUrn() {
    return mUrn;
  }
  
  /**
   * Liefert Location des Geraetes.
   * @return Eindeutige URL zu Geraet etwa <code>http://192.168.178.1:49000/igddesc.xml</code>
   */
  public URL getLocation() {
    return mLocation;
  }
  
  /**
   * Liefert Server-Kennung.
   * @return Server-Kennung laut UPnP-Discovery.
   */
  public String getServer() {
    return mServer;
  }

  /**
   * @return the timestamp
   */
  public synchronized long getTimestamp() {
    return mTimestamp;
  }

  /**
   * Erneuert Geraetedaten.
   */
  public synchronized void update(UpnpDevice other) {
    // Every update refreshes the timestamp, even when nothing is copied over.
    mTimestamp = System.currentTimeMillis();
    // Only empty fields are filled in; a UDN or server that is already set is never overwritten.
    if (StringUtils.isEmpty(mUdn) && !StringUtils.isEmpty(other.mUdn)) {
      mUdn = other.mUdn;
    }
    if (StringUtils.isEmpty(mServer) && !StringUtils.isEmpty(other.mServer)) {
      mServer = other.mServer;
    }
  }

  /**
   * Erneuert UDN des Geraetes.
   * Falls neue UDN gefuellt ist, aber alte UDN noch leer ist.
   */
  public synchronized void updateUdn(String udn) {
    mTimestamp = System.currentTimeMillis();
    // First non-empty UDN wins; later, different UDNs are ignored.
    if (!StringUtils.isEmpty(udn) && StringUtils.isEmpty(mUdn)) {
      mUdn = udn;
    }
  }

  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (other == null || !this.getClass().equals(other.getClass())) {
      return false;
    } else {
      // TODO: get rid of cast?! Use generic signature?
      return isEqualDevice((UpnpDevice) other);
    }
  }
  
  /**
   * Vergleicht UDN, URL, URN.
   * Falls keine UDN vorhanden sein sollte, wird zumindest die URL 
   * (Location) verglichen.
   * @param other Zu vergleichendes Geraet.
   * @return Sind sich beide Geraete identisch?
   * Gleiche URN und gleiche <em>#getUdn()</em>. Wenn <em>getUdn()</em> 
   * fehlt oder ungueltig ist, wird die URL (#getLocation()) ausgewertet.
   */
  protected boolean isEqualDevice(UpnpDevice other) {
    // Throws if mUrn is null, since the constructor does not check urn.
    boolean result = mUrn.equals(other.mUrn);
    if (result) {
      String url = mLocation.toString();
      String otherUrl = other.mLocation.toString();
      // Without a UDN on either side, equality depends on the location string alone, as long as
      // the URNs match.
      if (StringUtils.isEmpty(mUdn) || 
          StringUtils.isEmpty(other.mUdn)) {
        result = url.equals(otherUrl);
      } else {
        // With both UDNs present, the locations must also agree when both are non-empty, so the
        // same UDN at a new location compares unequal.
        if (!StringUtils.isEmpty(url) && !StringUtils.isEmpty(otherUrl)) {
          if (!url.equals(otherUrl)){
            result = false;
          } else {
            result = mUdn.equals(other.mUdn);
          }
        } else {
          result = mUdn.equals(other.mUdn);
        }
      }
    }
    return result;
  }
  
  /**
   * Liefert Geraeteinformationen.
   * @return Ermittelte Geraeteinformationen oder null.
   */
  public DeviceInfoBase getDeviceInfo() {
    return null;
  }
  
  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {    
    int hash = 17;
    // Needs non-null mUrn; location is never null by constructor contract.
    hash = hash * 37 + mUrn.hashCode();
    // Uses location text rather than URL.hashCode, which avoids host lookups and matches the
    // string comparison in isEqualDevice.
    hash = hash * 37 + mLocation.toString().hashCode();
    return hash;
  }

  /**
   * Constructor.
   * @param urn UPnP Geraete-Typ.
   * @param udn Geraetespezifische UUID. Kann auch <code>null</code> sein. 
   * Dann zaehlt nur <code>location</code>.
   * @param location Beschreibungs-URL zu Geraet. (BONUS: via Location 
   * erreichbare statische XML tr64desc.xml etc...)
   * @param server Server-Name laut UPnP-Discovery.
   */
  protected UpnpDevice(String urn, String udn, URL location, String server) {
    // The location check is what lets equals, hashCode and toString call mLocation without a null
    // test.
    if (location == null) {
      throw new IllegalArgumentException("Argument location must not be null");
    }
    mUdn = udn;
    mUrn = urn;
    mLocation = location;
    mServer = server;
    mTimestamp = System.currentTimeMillis();
  }

  /* (non-Javadoc)
   * @see java.lang.Object#clone()
   */
  @Override
  protected Object clone() {
    Object c = null;
    try {
      // Cannot fail, because the class implements Cloneable; the catch only satisfies the checked
      // exception.
      c = super.clone();
    } catch (CloneNotSupportedException e) {
      DebugLog.logException(TAG, e.getMessage(), e);
    }
    return c;
  }

  /**
   * Tiefenkopie des Geraets.
   * <p>Fuer die Basisklasse genuegt eine seichte Kopie.</p>
   * @return Tiefen-Kopie.
   */
  public Object cloneDeep() {
    Object c = clone();
    // nur Basisinformationen, bennoetigen keine tiefe Kopie...
    return c;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(getClass().getSimpleName());
    sb.append('@').append(Integer.toHexString(hashCode())).append(" {");
    sb.append('"');
    // The URN is printed only for plain UpnpDevice instances; for subclasses the class name
    // already implies the type.
    if (UpnpDevice.class.getName().equals(this.getClass().getName())) {
      sb.append(getUrn()).append("\" \"");
    }
    sb.append(getUdn()).append("\" ");
    sb.append(getLocation().toString());
    sb.append('}');
    return sb.toString();
  }

  /**
   * Erzeugt passende Geraeteklasse.
   * @param urn UPnP Geraeteart (Nicht <code>null</code>.)
   * @param udn UUID Geraetespezifische ID.
   *        (Zur Vereinheitlichung sollte eine leere UDN als <code>null statt leerer Zeichkettet angeliefert werden.</code> )
   * @param location URL des Deskriptions-Doc.
   * @param server Server-String gemaess UPnP-Discovery.
   * @return Existiert fuer das Geraet eine abgewandelte Subklasse 
   * (siehe {@link #mKnownDeviceTypes}), wird diese dedizierte 
   * Geraeteklasse instanziiert; ansonsten {@link UpnpDevice}.
   */
  public static UpnpDevice create(String urn, String udn, URL location, String server) {
    UpnpDevice device = null;
    // A null or unknown URN falls through to a plain UpnpDevice.
    Class<? extends UpnpDevice> type = mKnownDeviceTypes.get(urn);
    if (type != null) {
      try {
        Constructor<? extends UpnpDevice> ctor = type.getDeclaredConstructor(String.class,
            String.class, URL.class, String.class);
        // Any reflective failure, including a null location rejected by the constructor, is logged
        // and retried as a plain UpnpDevice below. The IllegalArgumentException for a null
        // location will then be thrown by that second constructor call.
        device = ctor.newInstance(urn, udn, location, server);
      } catch (Exception e) {
        DebugLog.logException(TAG, e.getMessage(), e);
      } 
    }
    if (device == null) {
      device = new UpnpDevice(urn, udn, location, server);
    }
    return device;
  }

  /**
   * Liefert fuer dedizierten Geraetetyp die passendste Beschreibungs-URL.
   * Zum Beispiel interessiert bei der TR-064 nicht die Location der unter
   * <em>location.xml</em>, sondern die fest zugeordnete 
   * <em>tr64desc.xml.</em> 
   * @return Passende URL oder <code>null</code>, falls nicht ableitbar.
   */
  public static URL getDescriptionUrl(String location, String urn) {
    URL url = null;
    Class<? extends UpnpDevice> type = mKnownDeviceTypes.get(urn);
    if (type != null) {
      try {
        // Finds the public static getDescriptionUrl(String, String) of the registered class. For
        // Tr064Device, the location argument is used there as the host.
        Method m = type.getMethod("getDescriptionUrl", 
            new Class<?>[] {String.class, String.class});
        // For classes without their own static method, getMethod finds this one, invoke re-enters
        // it and recurses; unregistered URNs just give null.
        url = (URL) m.invoke(null, new Object[]{location, urn});
      } catch (Exception e) {
        DebugLog.logException(TAG, e.getMessage(), e);
      }
    }
    return url;
  }
  
}
