/*
 * Update details carried inside ResponseUpdateInfo, bound to a namespace reference that differs
 * from the one on the request and wrapper classes. CheckInterval, Found and the three AutoUpdate
 * elements are required, while the rest are optional and stay null when absent. Unlike the jason
 * UpdateCheckResult, numbers and flags are typed as Integer and Boolean, so their element text
 * must parse or reading fails.
 */
package de.zalriza.android.tr064.updatecheck.model.juis;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "UpdateInfo")
@Namespace(reference = "http://juis.zalriza.de/response")
public class UpdateInfo {

	/**
	 * This element is spelled CheckInterval with one l, unlike the CheckIntervall element in
	 * UpdateCheckResult.
	 */
	@Element(name = "CheckInterval", required = true)
	private Integer checkInterval;

	/**
	 * This is a boxed Boolean that is required on read, but an instance built in code holds null
	 * until setFound is called.
	 */
	@Element(name = "Found", required = true)
	private Boolean found;


	/**
	 * Name, Type and IconURL have no counterpart in UpdateCheckResult, which otherwise carries
	 * matching elements.
	 */
	@Element(name = "Name", required = false)
	private String name;

	@Element(name = "Version", required = false)
	private String version;

	@Element(name = "Type", required = false)
	private Integer type;

	@Element(name = "DownloadURL", required = false)
	private String downloadURL;

	@Element(name = "InfoURL", required = false)
	private String infoURL;

	@Element(name = "InfoText", required = false)
	private String infoText;

	@Element(name = "HintURL", required = false)
	private String hintURL;

	@Element(name = "IconURL", required = false)
	private String iconURL;

	@Element(name = "Priority", required = false)
	private Integer priority;

	/**
	 * These elements are required here although they are optional in UpdateCheckResult, so a
	 * response lacking any AutoUpdate element fails to deserialize.
	 */
	@Element(name = "AutoUpdateStartTime", required = true)
	private Integer autoUpdateStartTime;

	@Element(name = "AutoUpdateEndTime", required = true)
	private Integer autoUpdateEndTime;

	@Element(name = "AutoUpdateKeepServices", required = true)
	private Boolean autoUpdateKeepServices;

	public Integer getCheckInterval(){
		return checkInterval;
	}

	public void setCheckInterval(Integer checkInterval){
		this.checkInterval = checkInterval;
	}

	/**
	 * Returns the boxed value, so unboxing it in a condition throws NullPointerException if it was
	 * never set.
	 */
	public Boolean getFound(){
		return found;
	}

	public void setFound(Boolean found){
		this.found = found;
	}

	public String getName(){
		return name;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getVersion(){
		return version;
	}

	public void setVersion(String version){
		this.version = version;
	}

	public Integer getType(){
		return type;
	}

	public void setType(Integer type){
		this.type = type;
	}

	public String getDownloadURL(){
		return downloadURL;
	}

	public void setDownloadURL(String downloadURL){
		this.downloadURL = downloadURL;
	}

	public String getInfoURL(){
		return infoURL;
	}

	public void setInfoURL(String infoURL){
		this.infoURL = infoURL;
	}

	public String getInfoText(){
		return infoText;
	}

	public void setInfoText(String infoText){
		this.infoText = infoText;
	}

	public String getHintURL(){
		return hintURL;
	}

	public void setHintURL(String hintURL){
		this.hintURL = hintURL;
	}

	public String getIconURL(){
		return iconURL;
	}

	public void setIconURL(String iconURL){
		this.iconURL = iconURL;
	}

	/**
	 * May return null, because Priority is optional.
	 */
	public Integer getPriority(){
		return priority;
	}

	public void setPriority(Integer priority){
		this.priority = priority;
	}

	public Integer getAutoUpdateStartTime(){
		return autoUpdateStartTime;
	}

	public void setAutoUpdateStartTime(Integer autoUpdateStartTime){
		this.autoUpdateStartTime = autoUpdateStartTime;
	}

	public Integer getAutoUpdateEndTime(){
		return autoUpdateEndTime;
	}

	public void setAutoUpdateEndTime(Integer autoUpdateEndTime){
		this.autoUpdateEndTime = autoUpdateEndTime;
	}

	public Boolean getAutoUpdateKeepServices(){
		return autoUpdateKeepServices;
	}

	public void setAutoUpdateKeepServices(Boolean autoUpdateKeepServices){
		this.autoUpdateKeepServices = autoUpdateKeepServices;
	}
}
