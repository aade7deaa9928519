/*
 * Holds router box details read from an XML "BoxInfo" document and lets them be passed between
 * Android components or copied. The static fetch method builds a Retrofit client over plain HTTP
 * for a host, requests the document and hands the response to BoxInfoParser. Connection failures
 * and timeouts get one retry. All fields stay null when their tags are absent. Parcel writing and
 * the Parcel constructor must handle the fields in the same order.
 */
package de.zalriza.android.tr064;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import de.zalriza.android.tr064.http.BoxInfoParser;
import de.zalriza.android.tr064.http.HttpClientFactory2;
import de.zalriza.android.tr064.updatecheck.api.UpdateCheckService;
import de.zalriza.android.tr064.utils.ExceptionUtils;
import de.zalriza.android.tr064.utils.StringUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

@Namespace(reference = "http://jason.zalriza.de/updatecheck/")
@Root(name = "BoxInfo")
public class JasonBoxinfo implements Parcelable, Cloneable {

  private static final DebugLog.LogCategory logCategory = DebugLog.LogCategory.InterfaceParsing;

  /**
   * Every element is optional, so a tag missing from the document leaves its field null instead of
   * failing the parse.
   */
  @Element(name = "Name", required = false)
  private String name;

  @Element(name = "HW", required = false)
  private String hw;

  @Element(name = "Version", required = false)
  private String version;

  @Element(name = "Revision", required = false)
  private String revision;

  @Element(name = "Serial", required = false)
  private String serial;

  @Element(name = "OEM", required = false)
  private String oem;

  @Element(name = "Lang", required = false)
  private String lang;

  @Element(name = "Country", required = false)
  private String country;

  @Element(name = "Annex", required = false)
  private String annex;

  @Element(name = "Lab", required = false)
  private String lab;

  /**
   * Inline means each repeated Flag element sits directly under BoxInfo with no wrapper element;
   * without any Flag tags the list stays null.
   */
  @ElementList(entry = "Flag", inline = true, name = "Flag", required = false)
  private List<String> flag;

  /**
   * A boxed Integer lets a missing UpdateConfig stay null rather than becoming 0.
   */
  @Element(name = "UpdateConfig", required = false)
  private Integer updateConfig;


  public JasonBoxinfo() {
  }


  public String getName() {
    return name;
  }


  public String getVersion() {
    return version;
  }


  public FirmwareVersion getFirmwareVersion() {
    // A new FirmwareVersion is built on each call, and version or revision may be null here.
    return new FirmwareVersion(version, revision);
  }

  public String getLab() {
    return this.lab;
  }

  /**
   * @deprecated Use {@link #getFirmwareVersion()} instead.
   */
  @Deprecated
  public int compareVersion(int minVersion, int minRevision) {
    // The minimum is formatted as zero-padded "MM.RR", so (6, 5) becomes "06.05"; Locale.US keeps
    // the digits ASCII. The sign of compareTo tells whether this box is older, equal or newer.
    return getFirmwareVersion()
        .compareTo(new FirmwareVersion(String.format(Locale.US, "%02d.%02d", minVersion, minRevision)));
  }


  /**
   * Erstellt ein JasonBoxinfo. Bei einem Verbindungsfehler oder einer Zeitüberschreitung wird die
   * Abfrage einmal wiederholt.
   *
   * @param host Die Boxadresse.
   * @return Ein JasonBoxinfo Objekt oder null.
   * @throws IllegalArgumentException Wenn {@code host} {@code null} oder ein leerer String ist.
   */
  public static JasonBoxinfo fetch(String host, int readTimeout) {

    // The host is checked first because it becomes the URI authority below.
    if (StringUtils.isNullOrEmpty(host)) {
      throw new IllegalArgumentException("Argument host must not be empty or null");
    }

    // The host is used as the authority, so a "host:port" value keeps its port.
    final Uri baseUri = new Uri.Builder().scheme("http").authority(host).build();
    final OkHttpClient httpClient = HttpClientFactory2.create(readTimeout);

    Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUri.toString()).
        addConverterFactory(SimpleXmlConverterFactory.create()).
        client(httpClient).
        build();

    final UpdateCheckService service = retrofit.create(UpdateCheckService.class);
    JasonBoxinfo result = null;

    // Two attempts in total: the first call plus one retry.
    int maxRetries = 2;
    for (int i = 1; i <= maxRetries; ++i) {
      try {

        result = BoxInfoParser.parse(service.getBoxInfo());
        break;

      } catch (IOException e) {
        // A retry happens only before the last attempt and only if the cause chain holds a
        // ConnectException or SocketTimeoutException. For example, a timeout on i=1 logs and
        // loops, while a timeout on i=2 logs and breaks with result still null.
        if (i < maxRetries && (ExceptionUtils.findCause(e, ConnectException.class) != null || ExceptionUtils.findCause(e, SocketTimeoutException.class) != null)) {
          DebugLog.log(logCategory, "Retry after failing to parse JasonBoxinfo: " + e.getMessage());
        } else {
          DebugLog.log(logCategory, "Failed to parse JasonBoxinfo: " + e.getMessage());
          break;
        }
      }
    }

    // Stays null when no attempt parsed successfully.
    return result;
  }

  @Override
  public Object clone() {
    Object clone = null;

    try {
      // Object.clone makes a shallow copy, so the flag list is shared between original and copy.
      clone = super.clone();
    } catch (Exception e) {
      // The class implements Cloneable, so the checked exception is not expected here and is
      // rethrown unchecked.
      throw new IllegalStateException(e);
    }

    return clone;
  }

  @Override
  public String toString() {
    return "JasonBoxinfo{" +
        "name='" + name + '\'' +
        ", hw='" + hw + '\'' +
        ", version='" + version + '\'' +
        ", revision='" + revision + '\'' +
        ", serial='" + serial + '\'' +
        ", oem='" + oem + '\'' +
        ", lang='" + lang + '\'' +
        ", country='" + country + '\'' +
        ", annex='" + annex + '\'' +
        ", lab='" + lab + '\'' +
        ", flag=" + flag +
        ", updateConfig=" + updateConfig +
        '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order must match the read order in the Parcel constructor, or every later field is
    // shifted.
    dest.writeString(this.name);
    dest.writeString(this.hw);
    dest.writeString(this.version);
    dest.writeString(this.revision);
    dest.writeString(this.serial);
    dest.writeString(this.oem);
    dest.writeString(this.lang);
    dest.writeString(this.country);
    dest.writeString(this.annex);
    dest.writeString(this.lab);
    dest.writeStringList(this.flag);
    // writeValue records a type tag, so a null updateConfig survives the round trip.
    dest.writeValue(this.updateConfig);
  }

  protected JasonBoxinfo(Parcel in) {
    this.name = in.readString();
    this.hw = in.readString();
    this.version = in.readString();
    this.revision = in.readString();
    this.serial = in.readString();
    this.oem = in.readString();
    this.lang = in.readString();
    this.country = in.readString();
    this.annex = in.readString();
    this.lab = in.readString();
    // This mirrors writeStringList, and a list written as null reads back as null.
    this.flag = in.createStringArrayList();
    this.updateConfig = (Integer) in.readValue(Integer.class.getClassLoader());
  }

  public static final Parcelable.Creator<JasonBoxinfo> CREATOR = new Parcelable.Creator<JasonBoxinfo>() {
    @Override
    public JasonBoxinfo createFromParcel(Parcel source) {
      // Android uses this to rebuild instances through the protected Parcel constructor.
      return new JasonBoxinfo(source);
    }

    @Override
    public JasonBoxinfo[] newArray(int size) {
      return new JasonBoxinfo[size];
    }
  };
}
