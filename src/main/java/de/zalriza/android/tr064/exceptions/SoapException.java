/*
 * Models a SOAP fault reported by a UPnP-style service and builds one from an HTTP response body.
 * fromHttpEntity parses the body as namespace-aware XML and hands each SOAP envelope Fault to
 * parseFault until an error code is found. It then turns the collected code and description into
 * an exception. Both methods share one FaultInfo holder, which parseFault fills in place. The
 * static helpers let callers test any Throwable for this type or for a particular error code.
 */
package de.zalriza.android.tr064.exceptions;

import cz.msebera.android.httpclient.HttpEntity;

import de.zalriza.android.tr064.DebugLog;
import de.zalriza.android.tr064.DebugLog.LogCategory;
import de.zalriza.android.tr064.util.StringUtils;
import de.zalriza.android.tr064.util.XmlUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SoapException extends BaseException {
	private static final long serialVersionUID = -5776510833030353384L;
	private static final LogCategory logCategory = LogCategory.Soap;

	private final String mSoapErrorCode;
	
	public String getSoapErrorCode() {
		return mSoapErrorCode;
	}
	
	public static boolean isSoapException(Throwable t) {
		return t instanceof SoapException;
	}
	
	/**
	 * Returns false for a null or empty code before any type check. Otherwise the throwable must
	 * be a SoapException whose code equals errorCode exactly.
	 */
	public static boolean hasSoapErrorCode(Throwable t, String errorCode) {
		if(StringUtils.isEmpty(errorCode)) {
			return false;
		}
		return isSoapException(t) && errorCode.equals(((SoapException)t).mSoapErrorCode);
	}
	
	public SoapException(String soapErrorCode, String msg) {
		super(msg);
		mSoapErrorCode = soapErrorCode;
	}
	
	/**
	 * Returns null rather than throwing when the body cannot be read or parsed, or when no fault
	 * carries a UPnP error code, so callers must handle that null.
	 */
	public static SoapException fromHttpEntity(HttpEntity entity) {
		FaultInfo fi = new FaultInfo();
		
		InputStream instream = null;
		try {
			DocumentBuilderFactory dbf =  DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			try {
				// SOAP messages carry no DTD; reject them to keep external entities out
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException pce) {
				// feature not supported by this parser
			}
			
			instream = entity.getContent();
			Document doc = dbf.newDocumentBuilder().parse(instream);
			NodeList fault = doc.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Fault");
			// Stops at the first Fault that yields a non-empty error code; later Faults are not
			// examined.
			for(int i=0; StringUtils.isEmpty(fi.errorCode) && i<fault.getLength(); i++) {
				parseFault(fault.item(i),fi);
			}
		} catch(Exception e) {
			 // catch all exceptions
			DebugLog.log(logCategory, "No SOAP error code in HttpEntity", e);
			return null;
		} finally {
			// The stream is closed on every path, including the early null return, and a failure
			// to close is ignored.
			if(instream != null) {
				try { instream.close(); } catch (IOException e) { /* ignored */ }
			}
		}
		
		if(!StringUtils.isEmpty(fi.errorCode)) {
			// Without a description the message falls back to the code, e.g. code 401 gives
			// "UPnPError: 401".
			if(StringUtils.isEmpty(fi.errorDescription)) {
				fi.errorDescription = "UPnPError: "+fi.errorCode;
			}
			return new SoapException(fi.errorCode, fi.errorDescription);
		}
		DebugLog.log(logCategory, "No SOAP error code in HttpEntity");
		return null;
	}
	
	/**
	 * Mutable accumulator shared by fromHttpEntity and parseFault; both fields stay null until a
	 * matching element is read.
	 */
	private static class FaultInfo {
		String errorCode = null;
		String errorDescription = null;
	}
	
	/**
	 * Reads a Fault only if it has a faultstring child whose text is exactly UPnPError and also a
	 * detail child; otherwise fi is left untouched.
	 */
	private static void parseFault(Node fault, FaultInfo fi) {
		if(fault == null) {
			return;
		}
		
		Node detail = null;
		boolean foundUPnPError = false;
		NodeList children = fault.getChildNodes();
		// The scan ends as soon as both the UPnPError faultstring and a detail element have been
		// seen.
		for(int i=0; (!foundUPnPError || detail == null) && i<children.getLength(); i++) {
			Node child = children.item(i);
			if( XmlUtils.isElement( child, null, "faultstring")) {
				if("UPnPError".equals(XmlUtils.getText(child))) {
					foundUPnPError = true;
				}
				continue;
			}
			if(XmlUtils.isElement(child, null, "detail")) {
				detail = child;
				continue;
			}
		}
		if(!foundUPnPError || detail == null) {
			return;
		}
		
		children = detail.getChildNodes();
		for(int i=0; i<children.getLength(); i++) {
			Node potentialUPnPErrorNode = children.item(i);
			// upnperror elements are accepted in either of the two control namespaces, and the
			// same holds for their errorCode and errorDescription children.
			if( XmlUtils.isElement(potentialUPnPErrorNode, "urn:dslforum-org:control-1-0", "upnperror") ||
				XmlUtils.isElement(potentialUPnPErrorNode, "urn:schemas-upnp-org:control-1-0", "upnperror")) {
				// found UPnPError node
				NodeList upnpErrorChildren = potentialUPnPErrorNode.getChildNodes();
				for(int j=0; j<upnpErrorChildren.getLength(); j++) {
					Node upnpErrorChild = upnpErrorChildren.item(j);
					if( XmlUtils.isElement(upnpErrorChild, "urn:dslforum-org:control-1-0", "errorCode") ||
						XmlUtils.isElement(upnpErrorChild, "urn:schemas-upnp-org:control-1-0", "errorCode")) {
						// If several errorCode children exist, the last one read wins; the same
						// goes for errorDescription.
						fi.errorCode = XmlUtils.getText(upnpErrorChild);
					} else if ( XmlUtils.isElement(upnpErrorChild, "urn:dslforum-org:control-1-0", "errorDescription") ||
								XmlUtils.isElement(upnpErrorChild, "urn:schemas-upnp-org:control-1-0", "errorDescription")) {
						fi.errorDescription = XmlUtils.getText(upnpErrorChild);
					}
				}
				
				// A non-empty code ends the search. Otherwise the description from this element is
				// dropped, so it cannot pair with a code from a later upnperror element.
				if(!StringUtils.isEmpty(fi.errorCode)) {
					return;
				}
				fi.errorDescription = null;
			}
		}
	}
}
