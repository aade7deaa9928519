/*
 * Describes the box in update check requests and is shared by the BPjM, box firmware and device
 * firmware request classes. Every element is required, so deserialization fails when one is
 * missing, and every field must be set before serialization. The numeric elements are bound as
 * Integer, so their element text must parse as an integer for reading to succeed.
 */
package de.zalriza.android.tr064.updatecheck.model.juis;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "BoxInfo")
@Namespace(reference = "http://juis.zalriza.de/updateinfo")
public class BoxInfo {

	@Element(name = "Name", required = true)
	private String name;

	/**
	 * Boxed Integer fields stay null on a newly built object, and because required is true, Simple
	 * XML needs each one set before writing.
	 */
	@Element(name = "HW", required = true)
	private Integer hw;

	@Element(name = "Major", required = true)
	private Integer major;

	@Element(name = "Minor", required = true)
	private Integer minor;

	@Element(name = "Patch", required = true)
	private Integer patch;

	@Element(name = "Buildnumber", required = true)
	private Integer buildnumber;

	@Element(name = "Buildtype", required = true)
	private Integer buildtype;

	@Element(name = "Serial", required = true)
	private String serial;

	@Element(name = "OEM", required = true)
	private String oem;

	@Element(name = "Lang", required = true)
	private String lang;

	@Element(name = "Country", required = true)
	private String country;

	@Element(name = "Annex", required = true)
	private String annex;

	/**
	 * This is an inline list, so each entry appears in list order as its own Flag element directly
	 * inside BoxInfo, with no wrapping list element.
	 */
	@ElementList(name = "Flag", inline = true, entry = "Flag", required = true)
	private List<String> flag;

	/**
	 * UpdateConfig is also an Integer, parsed from the element text on read.
	 */
	@Element(name = "UpdateConfig", required = true)
	private Integer updateConfig;

	public String getName(){
		return name;
	}

	public void setName(String name){
		this.name = name;
	}

	public Integer getHw(){
		return hw;
	}

	public void setHw(Integer hw){
		this.hw = hw;
	}

	public Integer getMajor(){
		return major;
	}

	public void setMajor(Integer major){
		this.major = major;
	}

	public Integer getMinor(){
		return minor;
	}

	public void setMinor(Integer minor){
		this.minor = minor;
	}

	public Integer getPatch(){
		return patch;
	}

	public void setPatch(Integer patch){
		this.patch = patch;
	}

	public Integer getBuildnumber(){
		return buildnumber;
	}

	public void setBuildnumber(Integer buildnumber){
		this.buildnumber = buildnumber;
	}

	public Integer getBuildtype(){
		return buildtype;
	}

	public void setBuildtype(Integer buildtype){
		this.buildtype = buildtype;
	}

	public String getSerial(){
		return serial;
	}

	public void setSerial(String serial){
		this.serial = serial;
	}

	public String getOem(){
		return oem;
	}

	public void setOem(String oem){
		this.oem = oem;
	}

	public String getLang(){
		return lang;
	}

	public void setLang(String lang){
		this.lang = lang;
	}

	public String getCountry(){
		return country;
	}

	public void setCountry(String country){
		this.country = country;
	}

	public String getAnnex(){
		return annex;
	}

	public void setAnnex(String annex){
		this.annex = annex;
	}

	public List<String> getFlag(){
		return flag;
	}

	/**
	 * Stores the given list reference as it is, so later changes to the caller's list also show up
	 * in this object.
	 */
	public void setFlag(List<String> flag){
		this.flag = flag;
	}

	public Integer getUpdateConfig() {
		return updateConfig;
	}

	public void setUpdateConfig(Integer updateConfig) {
		this.updateConfig = updateConfig;
	}
}
