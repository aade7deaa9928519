/*
 * Describes the device whose firmware a DeviceFirmwareUpdateCheck asks about. Type, MHW, Version,
 * Serial and Lang are required, and only HW may be omitted.
 */
package de.zalriza.android.tr064.updatecheck.model.juis;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name= "DeviceInfo")
@Namespace(reference = "http://juis.zalriza.de/updateinfo")
public class DeviceInfo {

	@Element(name = "Type", required = true)
	private Integer type;

	/**
	 * HW is optional, so a document without it leaves this Integer null, and callers that read it
	 * must allow for null.
	 */
	@Element(name = "HW", required = false)
	private Integer hw;

	/**
	 * MHW and Version are text, unlike the Integer type and hw, so they pass through without
	 * numeric parsing.
	 */
	@Element(name = "MHW", required = true)
	private String mhw;

	@Element(name = "Version", required = true)
	private String version;

	@Element(name = "Serial", required = true)
	private String serial;

	@Element(name = "Lang", required = true)
	private String lang;

	public Integer getType(){
		return type;
	}

	public void setType(Integer type){
		this.type = type;
	}

	public Integer getHw() {
		return hw;
	}

	public void setHw(Integer hw) {
		this.hw = hw;
	}

	public String getMhw(){
		return mhw;
	}

	public void setMhw(String mhw){
		this.mhw = mhw;
	}

	public String getVersion(){
		return version;
	}

	public void setVersion(String version){
		this.version = version;
	}

	public String getSerial(){
		return serial;
	}

	public void setSerial(String serial){
		this.serial = serial;
	}

	public String getLang(){
		return lang;
	}

	public void setLang(String lang){
		this.lang = lang;
	}

}
