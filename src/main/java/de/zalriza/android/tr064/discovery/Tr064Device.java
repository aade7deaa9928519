package de.zalriza.android.tr064.discovery;

import de.zalriza.android.tr064.DebugLog;
import de.zalriza.android.tr064.DeviceInfoBase;
import de.zalriza.android.tr064.Tr064Boxinfo;

import java.net.URL;

/**
 * TR-064-Geraet.
 */
public class Tr064Device extends UpnpDevice {
  /**
   * Standard Filepfad.
   */
  public static final String DEFAULT_FILEPATH = "/tr64desc.xml";
  /**
   * Stays null until description parsing hands in a Boxinfo, so getTr064Boxinfo and getDeviceInfo
   * may return null.
   */
  private Tr064Boxinfo mTr064Boxinfo = null;

  /**
   * Looked up reflectively by UpnpDevice.create through getDeclaredConstructor, so this exact
   * four-String/URL signature must stay even though it is protected.
   */
  protected Tr064Device(String urn, String udn, URL location, String server) {
    super(urn, udn, location, server);
  }

  /**
   * Liefert geparstes TR-064 Boxinfo.
   * @return the tr064Boxinfo
   */
  public Tr064Boxinfo getTr064Boxinfo() {
    return mTr064Boxinfo;
  }

  /**
   * Setzt Geraeteinfos nach Beschreibungs-Parsing.
   * @param tr064Boxinfo the tr064Boxinfo to set
   */
  public void setTr064Boxinfo(Tr064Boxinfo tr064Boxinfo) {
    mTr064Boxinfo = tr064Boxinfo;
  }

  /* (non-Javadoc)
   * @see de.zalriza.android.tr064.discovery.UpnpDevice#getDeviceInfo()
   */
  @Override
  public DeviceInfoBase getDeviceInfo() {
    return mTr064Boxinfo;
  }

  /**
   * Tiefenkopie des Geraets.
   * <p>Mit einer seichten Kopie wuerde die neue Instanz auf denselben 
   * {@link #mTr064Boxinfo} verweisen.</p>
   * @return Tiefen-Kopie.
   */
  @Override
  public Object cloneDeep() {
    Tr064Device c = (Tr064Device) super.cloneDeep();
    if (mTr064Boxinfo != null) {
      // Boxinfo gets its own copy so the clone and the original no longer share it; a null Boxinfo
      // stays null in the clone.
      c.mTr064Boxinfo = new Tr064Boxinfo(mTr064Boxinfo);
    }
    return c;
  }

  /**
   * Erzeugt Basis-Beschreibungs-URL fuer einen Router.
   * @param host Router als Hostname oder IP.
   * @param urn Nicht benutzt.
   * @return Fest zusammengebaute URL <code>http://host:49000/tr64desc.xml</code> oder null bei
   * Fehlschlag. (Die Beschreibungs-Doc kann aktuell nicht von einem anderen Port oder mit
   * anderem Pfaf angefragt werden.)
   */
  public static URL getDescriptionUrl(String host, String urn) {
    URL url = null;
    try {
      url = new URL(DEFAULT_SCHEME, host, 49000, DEFAULT_FILEPATH);
    } catch (Exception e) {
      // A bad host is only logged, and null is returned to the caller.
      DebugLog.logException(TAG, "Failed creating URL for \"" + host + "\"", e);
    }
    return url;
  }

  /* (non-Javadoc)
   * @see de.zalriza.android.tr064.discovery.UpnpDevice#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object other) {
    // Unlike the base equals, any Tr064Device subclass instance counts as a candidate here, so the
    // class check is looser than in UpnpDevice.
    if (this == other) {
      return true;
    } else if (other instanceof Tr064Device) {
      // TODO: get rid of cast?! Use generic signature?
      return isEqualDevice((UpnpDevice) other);
    } else {
      return false;
    }
  }

  /* (non-Javadoc)
   * @see de.zalriza.android.tr064.discovery.UpnpDevice#hashCode()
   */
  @Override
  public int hashCode() {
    // Boxinfo is left out, as equals leaves it out.
    return super.hashCode();
  }
}
