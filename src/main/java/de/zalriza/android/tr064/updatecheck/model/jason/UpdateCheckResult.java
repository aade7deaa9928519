/*
 * Holds the result of an update check, read from or written as an UpdateCheckResult XML element
 * through the Simple XML annotations, with one getter and setter pair per child element. Every
 * element is optional, so a document that omits one leaves its String field null and found false.
 * Every value except found stays raw text, and the interval, priority and auto-update times are
 * not parsed into numbers here, unlike in the juis UpdateInfo model.
 */
package de.zalriza.android.tr064.updatecheck.model.jason;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "UpdateCheckResult")
@Namespace(reference = "http://jason.zalriza.de/updatecheck/")
public class UpdateCheckResult {

	/**
	 * The element is spelled CheckIntervall, with a double l, and the name must match the XML
	 * exactly for the value to bind.
	 */
	@Element(name = "CheckIntervall", required = false)
	private String checkIntervall;

	/**
	 * This is a primitive boolean, so an absent Found element reads as false and cannot be told
	 * apart from an explicit false.
	 */
	@Element(name = "Found", required = false)
	private boolean found;

	@Element(name = "Version", required = false)
	private String version;

	@Element(name = "DownloadURL", required = false)
	private String downloadURL;

	@Element(name = "InfoURL", required = false)
	private String infoURL;

	@Element(name = "InfoText", required = false)
	private String infoText;

	@Element(name = "HintURL", required = false)
	private String hintURL;

	@Element(name = "Priority", required = false)
	private String priority;

	/**
	 * The start time, end time and keep-services values are stored as unparsed strings, and any
	 * format check or conversion is left to callers.
	 */
	@Element(name = "AutoUpdateStartTime", required = false)
	private String autoUpdateStartTime;

	@Element(name = "AutoUpdateEndTime", required = false)
	private String autoUpdateEndTime;

	@Element(name = "AutoUpdateKeepServices", required = false)
	private String autoUpdateKeepServices;

	public String getCheckIntervall() {
		return checkIntervall;
	}

	public void setCheckIntervall(String checkIntervall) {
		this.checkIntervall = checkIntervall;
	}

	public boolean getFound() {
		return found;
	}

	public void setFound(boolean found) {
		this.found = found;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDownloadURL() {
		return downloadURL;
	}

	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}

	public String getInfoURL() {
		return infoURL;
	}

	public void setInfoURL(String infoURL) {
		this.infoURL = infoURL;
	}

	public String getInfoText() {
		return infoText;
	}

	public void setInfoText(String infoText) {
		this.infoText = infoText;
	}

	public String getHintURL() {
		return hintURL;
	}

	public void setHintURL(String hintURL) {
		this.hintURL = hintURL;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getAutoUpdateStartTime() {
		return autoUpdateStartTime;
	}

	public void setAutoUpdateStartTime(String autoUpdateStartTime) {
		this.autoUpdateStartTime = autoUpdateStartTime;
	}

	public String getAutoUpdateEndTime() {
		return autoUpdateEndTime;
	}

	public void setAutoUpdateEndTime(String autoUpdateEndTime) {
		this.autoUpdateEndTime = autoUpdateEndTime;
	}

	public String getAutoUpdateKeepServices() {
		return autoUpdateKeepServices;
	}

	public void setAutoUpdateKeepServices(String autoUpdateKeepServices) {
		this.autoUpdateKeepServices = autoUpdateKeepServices;
	}


}
