/*
 * Base for device descriptions loaded over HTTP and parsed with SAX. loadInterfaceDescription sets
 * up a ParseContext, fetches and parses the device description at uri into udn, manufacturer,
 * model, friendlyName and a service map, then calls the subclass's readCapabilities.
 * readCapabilities can use loadServiceDescription to fetch service descriptions while the context
 * exists. The context and its HTTP client are dropped in a finally block, so service loading works
 * only during that call. Each fetch is retried once when a socket timeout appears in the cause
 * chain.
 */
package de.zalriza.android.tr064;

import android.os.Parcel;
import android.os.Parcelable;

import de.zalriza.android.tr064.b.HttpClient;
import de.zalriza.android.tr064.b.SecureClientBuilder;
import de.zalriza.android.tr064.c.DeviceDescriptionHandler;
import de.zalriza.android.tr064.c.HttpInputSource;
import de.zalriza.android.tr064.c.ServiceAction;
import de.zalriza.android.tr064.c.ServiceMap;
import de.zalriza.android.tr064.e.StringUtils;
import de.zalriza.android.tr064.e.ExceptionUtils;
import de.zalriza.android.tr064.exceptions.BaseException;
import de.zalriza.android.tr064.exceptions.DataMisformatException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URI;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public abstract class DeviceInfoBase implements Parcelable {
	protected URI uri = null;
	protected String udn = "";
	protected String manufacturer = "";
	protected String model = "";
	protected String friendlyName = "";

	/**
	 * Non-null only while loadInterfaceDescription runs; checkInitialized guards against use
	 * outside that window.
	 */
	private ParseContext parseContext = null;
	/**
	 * Set to the failure just before it is rethrown.
	 */
	@SuppressWarnings("unused")
	protected Exception	lastException = null;

	/**
	 * Holds the HTTP client, connection mode, parser and service map shared by the device parse
	 * and the service parses.
	 */
	protected class ParseContext {
		protected HttpClient httpClient = null;
		protected int connectionMode = 0;
		protected SAXParser saxParser = null;
		protected ServiceMap serviceMap = null;
	}

	/**
	 * Reads the fields in the same order writeToParcel writes them.
	 */
	protected DeviceInfoBase(Parcel in) {
		uri = (URI)in.readSerializable();
		udn = in.readString();
		manufacturer = in.readString();
		model = in.readString();
		friendlyName = in.readString();
	}

	/**
	 * Copies the field references only; no parse context is carried over.
	 */
	protected DeviceInfoBase(DeviceInfoBase di) {
		uri = di.uri;
		udn = di.udn;
		manufacturer = di.manufacturer;
		model = di.model;
		friendlyName = di.friendlyName;
	}

	protected DeviceInfoBase(URI uri) {
		this.uri = uri;
	}
	
	public URI getUri() {
		return uri;
	}
	
	public String getUdn() {
		return udn;
	}

	public String getModel() {
		return model;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	abstract protected void readCapabilities();

	protected ParseContext getParseContext() {
		return parseContext;
	}

	/**
	 * Configuration errors become BaseException, and SAX or I/O errors become
	 * DataMisformatException. Unchecked exceptions, including those from readCapabilities, pass
	 * through unchanged.
	 */
	protected void loadInterfaceDescription(String nameSpace, int connectionMode) {
		try {
			parseContext = initParseContext(null, connectionMode);
			parseInterfaceWithRetry(nameSpace);
			readCapabilities();
		} catch (FactoryConfigurationError	| ParserConfigurationException e) {
			throw new BaseException("Unhandled configuration Exception", e);
		} catch (SAXException | IOException e) {
			throw new DataMisformatException("Invalid Interface Description Data", e);
		}  finally {
			// Runs on success and failure alike, so the client is closed even when parsing or
			// readCapabilities throws.
			releaseHttpClient(parseContext);
			parseContext = null;
		}
	}

	/**
	 * Fills in only the parts of c that are missing, so an existing parser or client is reused;
	 * connectionMode is always overwritten.
	 */
	protected ParseContext initParseContext(ParseContext c, int connectionMode)
			throws IOException, ParserConfigurationException, SAXException
	{
		if (c == null)
			c = new ParseContext();
		if (c.saxParser == null) {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			c.saxParser = factory.newSAXParser();
		}
		if (c.httpClient == null)
			c.httpClient = new SecureClientBuilder().build();
		c.connectionMode = connectionMode;
		return c;
	}
	
	private void releaseHttpClient(ParseContext c) {
		if (c.httpClient != null) {
			c.httpClient.close();
			c.httpClient = null;
		}
	}
	
	private void checkInitialized() {
		if (parseContext == null || parseContext.httpClient == null)
			throw new IllegalStateException("HTTTP client and/or parse context not inizialized");
	}

	private void parseInterfaceWithRetry(String nameSpace) throws IOException, SAXException {
		checkInitialized();
		// Tries at most twice: a timeout on try 1 logs a warning and loops, while a timeout on try
		// 2 or any other failure is rethrown.
		for (int retry = 1;; ++retry) {
			try {
				parseInterfaceXml(nameSpace);
				break;
			} catch (Exception e) {
				SocketTimeoutException ste = ExceptionUtils.findCause(e, SocketTimeoutException.class);
				if (ste == null || retry >= 2) {
					lastException = e;
					DebugLog.error(DebugLog.LogCategory.InterfaceParsing, "Failed to parse " + uri.toString());
					// Java's precise rethrow lets this rethrow of a caught Exception compile with
					// only IOException and SAXException declared.
					throw e;
				}
				DebugLog.warning(DebugLog.LogCategory.InterfaceParsing, "Retry after failing to parse " + uri.toString());
			}
		}
	}

	private void parseInterfaceXml(String nameSpace) throws IOException, SAXException {
		XMLReader xmlReader = parseContext.saxParser.getXMLReader();
		// A new handler per attempt keeps partial results of a timed-out try from leaking into the
		// retry.
		DeviceDescriptionHandler handler = new DeviceDescriptionHandler(nameSpace);
		xmlReader.setContentHandler(handler);
		HttpInputSource istr = null;
		try {
			istr = new HttpInputSource(parseContext.httpClient, uri, parseContext.connectionMode);
			xmlReader.parse(istr);
		} finally {
			if (istr != null)
				istr.close();
		}
		// The fields change only after a parse completes without error.
		udn = handler.getUdn();
		manufacturer = handler.getManufacturer();
		model = handler.getModel();
		friendlyName = handler.getFriendlyName();
		parseContext.serviceMap = handler.getServiceMap();
	}

	protected boolean loadServiceDescription(ServiceAction service) {
		checkInitialized();
		String surl = parseContext.serviceMap.getServiceUrl(service.getServiceType());
		if (!StringUtils.isEmpty(surl)) {
			parseServiceWithRetry(service, uri.resolve(surl));
			return true;
		}
		return false;
	}

	/**
	 * Retries as the device parse does, but wraps the final failure in DataMisformatException.
	 */
	protected void parseServiceWithRetry(ServiceAction service, URI servUri) {
		checkInitialized();
		for (int retry = 1;; ++retry) {
			try {
				parseServiceXml(service, servUri);
				break;
			} catch (Exception e) {
				SocketTimeoutException ste = ExceptionUtils.findCause(e, SocketTimeoutException.class);
				if (ste == null || retry >= 2) {
					lastException = e;
					throw new DataMisformatException("Failed to parse SCPD: " +
							servUri.toString(), e);
				}
				DebugLog.warning(DebugLog.LogCategory.InterfaceParsing, "Retry after failing to parse SCPD: " + servUri.toString());
			}
		}
	}

	private void parseServiceXml(ServiceAction service, URI servUri) throws SAXException, IOException {
		HttpInputSource istr = null;
		try {
			XMLReader xmlReader = parseContext.saxParser.getXMLReader();
			// The service object is the SAX handler, so what it finds is stored in that object for
			// the caller to query.
			xmlReader.setContentHandler(service);
			istr = new HttpInputSource(parseContext.httpClient, servUri, parseContext.connectionMode);
			xmlReader.parse(istr);
		} finally {
			if (istr != null)
				istr.close();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(uri);
		dest.writeString(udn);
		dest.writeString(manufacturer);
		dest.writeString(model);
		dest.writeString(friendlyName);
	}
}
