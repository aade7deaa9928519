/*
 * Represents one entry of a call list together with parsing and display helpers. parseType turns
 * numeric type codes into CallType values. The port decides answering-machine and fax handling,
 * and the party strings decide the line type. getParty returns remoteParty for incoming, missed
 * and rejected calls and localParty for outgoing ones, while getLineType and getNormalizedNumber
 * read the opposite field. Setters replace null with an empty value so hashCode and the parcel
 * code can rely on non-null fields.
 */
package de.zalriza.android.tr064.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import de.zalriza.android.tr064.AppResources.DrawableRes;
import de.zalriza.android.tr064.AppResources.StringRes;
import de.zalriza.android.tr064.util.StringUtils;

import java.util.Date;
import java.util.Locale;

public class Call implements Parcelable {
	public enum CallType {
		MISSED, INCOMING, OUTGOING, REJECTED, UNSPECIFIED, ACTIVE_INCOMING, ACTIVE_OUTGOING;
		
		/**
		 * Only the two ACTIVE_ values count as active.
		 */
		public boolean isActive() {
			switch(this) {
			case ACTIVE_INCOMING:
			case ACTIVE_OUTGOING:
				return true;
			default:
				return false;
			}
		}
		
		/**
		 * Active calls share the icon of their direction; UNSPECIFIED and any other value fall
		 * back to the unspecified icon.
		 */
		public Drawable getIcon(Context context) {
			int resid;
			switch(this) {
			case MISSED:
				resid = DrawableRes.call_missed;
				break;
			case ACTIVE_INCOMING:
			case INCOMING:
				resid = DrawableRes.call_incoming;
				break;
			case ACTIVE_OUTGOING:
			case OUTGOING:
				resid = DrawableRes.call_outgoing;
				break;
			case REJECTED:
				resid = DrawableRes.call_rejected;
				break;
			case UNSPECIFIED:
			default:
				resid = DrawableRes.call_unspecified;
			}
			
			return context.getResources().getDrawable(resid);
		}
		
		/**
		 * UNSPECIFIED returns an empty string without touching resources.
		 */
		public String getLabel(Context context) {
			int resid;
			switch(this) {
			case MISSED:
				resid = StringRes.call_log_missed;
				break;
			case ACTIVE_INCOMING:
			case INCOMING:
				resid = StringRes.call_log_incoming;
				break;
			case ACTIVE_OUTGOING:
			case OUTGOING:
				resid = StringRes.call_log_outgoing;
				break;
			case REJECTED:
				resid = StringRes.call_log_rejected;
				break;
			case UNSPECIFIED:
			default:
				return "";
			}
			
			return context.getResources().getString(resid);
		}
	}
	
	/**
	 * Maps the numeric type code to a CallType, e.g. "9" gives ACTIVE_INCOMING and "3" gives
	 * OUTGOING. A code outside the listed ones, a non-number or null gives UNSPECIFIED.
	 */
	public static CallType parseType(String sType) {
		int iType;
		try {
			iType = Integer.parseInt(sType);
		} catch (NumberFormatException e) {
			return CallType.UNSPECIFIED;
		}
		
		switch(iType) {
		case 11: return CallType.ACTIVE_OUTGOING;
		case 10: return CallType.REJECTED;
		case  9: return CallType.ACTIVE_INCOMING;
		case  3: return CallType.OUTGOING;
		case  2: return CallType.MISSED;
		case  1: return CallType.INCOMING;
		default:
			return CallType.UNSPECIFIED;
		}
	}
	
	public enum LineType { 
		FIXEDLINE, SIP, MOBILE, UNSPECIFIED;
		
		/**
		 * UNSPECIFIED yields an empty string.
		 */
		public String getLabel(Context context) {
			int resid;
			switch(this) {
			case FIXEDLINE:
				resid = StringRes.externport_fixedline;
				break;
			case SIP:
				resid = StringRes.externport_sip;
				break;
			case MOBILE:
				resid = StringRes.externport_mobile;
				break;
			default:
				return "";
			}
			return context.getResources().getString(resid);
		}
	}
	
	/**
	 * All fields start non-null, and the setters keep them so; hashCode and writeToParcel depend
	 * on that.
	 */
	protected CallType type = CallType.UNSPECIFIED;
	protected Date date = new Date(0);
	protected String localParty = "";
	protected String remoteParty = "";
	protected String normalizedNumber = "";
	protected String name = "";
	protected String device = "";
	protected String port = "";
	protected long timestamp = 0;
	protected int count = 0;
	protected int duration = 0;
	protected String alias = "";
	
	public Call() {}
	
	/**
	 * Reads fields in the same order writeToParcel writes them. type travels as its ordinal, so
	 * reordering CallType changes which value is read back.
	 */
	public Call(Parcel in) {
		name = in.readString();
		duration = in.readInt();
		alias = in.readString();
		localParty = in.readString();
		remoteParty = in.readString();
		normalizedNumber = in.readString();
		device = in.readString();
		port = in.readString();
		date = new Date(in.readLong());
		type = CallType.values()[in.readInt()];
		timestamp = in.readLong();
		count = in.readInt();
	}
	
	public void setLocalParty(String localParty) {
		this.localParty = (localParty == null) ? "" : localParty;
	}
	
	public String getLocalParty() {
		return localParty;
	}
	
	public void setRemoteParty(String remoteParty) {
		this.remoteParty = (remoteParty == null) ? "" : remoteParty;
	}
	
	public String getRemoteParty() {
		return remoteParty;
	}
	
	public Date getDate() {
		return date;
	}
	
	public void setDate(Date date) {
		this.date = (date == null) ? new Date(0) : date;
	}
	
	public String getName() {
		return name;
	}
	
	public boolean hasName() {
		return !StringUtils.isEmpty(name);
	}

	public void setName(String name) {
		this.name = (name == null) ? "" : name;
	}
	
	public CallType getType() {
		return type;
	}
	
	public void setType(CallType type) {
		this.type = type == null ? CallType.UNSPECIFIED : type;
	}
	
	/**
	 * UNSPECIFIED acts as "show all". An incoming call handled by the answering machine, and any
	 * rejected call, match only the MISSED filter, e.g. a REJECTED call does not match a REJECTED
	 * filter.
	 */
	public boolean matchesFilter(CallType filter) {
		if(filter == CallType.UNSPECIFIED) {
			return true;
		}
		
		if((type == CallType.INCOMING || type == CallType.ACTIVE_INCOMING) && isAnsweringMachine()) {
			return filter == CallType.MISSED;
		}
		
		if(type == CallType.REJECTED) {
			return filter == CallType.MISSED;
		}
		
		return filter == type;
	}
	
	public Drawable getIcon(Context context) {
		// Incoming calls on an answering-machine port get the answering-machine icon and those on
		// the fax port get the fax icon; everything else uses its type's icon.
		if(type == CallType.INCOMING || type == CallType.ACTIVE_INCOMING) {
			if(isAnsweringMachine()) {
				return context.getResources().getDrawable(DrawableRes.call_incoming_tam);
			} else if(isFax()) {
				return context.getResources().getDrawable(DrawableRes.call_incoming_fax);
			}
		}
		return type.getIcon(context);
	}
	
	public String getLabel(Context context) {
		return type.getLabel(context);
	}
	
	public String getParty() {
		switch(getType()) {
		case ACTIVE_INCOMING:
		case INCOMING:
		case MISSED:
		case REJECTED:
			return remoteParty;
		case ACTIVE_OUTGOING:
		case OUTGOING:
			return localParty;
		default:
			return "";
		}
	}
	
	/**
	 * Derives the line from the prefix before the first colon, compared ignoring case. "SIP:123"
	 * gives SIP and "Mobilfunk:123" gives MOBILE. "123" or ":123" gives FIXEDLINE, and any other
	 * prefix gives UNSPECIFIED.
	 */
	public LineType getLineType() {
		String party = null;
		switch(getType()) {
		case ACTIVE_INCOMING:
		case INCOMING:
		case MISSED:
		case REJECTED:
			party = localParty;
			break;
		case ACTIVE_OUTGOING:
		case OUTGOING:
			party = remoteParty;
			break;
		}
		// party stays null for UNSPECIFIED calls, which therefore return UNSPECIFIED.
		if(party != null) {
			int iPrefixEnd = party.indexOf(':');
			if(iPrefixEnd < 1) {
				return LineType.FIXEDLINE;
			}
			if(party.substring(0, iPrefixEnd).equalsIgnoreCase("SIP")) {
				return LineType.SIP;
			}
			if(party.substring(0, iPrefixEnd).equalsIgnoreCase("Mobilfunk")) {
				return LineType.MOBILE;
			}
		}
		return LineType.UNSPECIFIED;
	}

	public String getPort() {
		return port;
	}
	
	public void setPort(String port) {
		this.port = (port == null) ? "" : port;
	}
	
	/**
	 * Port 6 or any port from 40 to 49 counts as an answering machine; a non-numeric or empty port
	 * never does.
	 */
	public boolean isAnsweringMachine() {
		try {
			int iPort = Integer.parseInt(port);
			if(iPort == 6 || (40 <= iPort && iPort <= 49)) {
				return true;
			}
		} catch(NumberFormatException e) {}
		return false;
	}
	
	/**
	 * Only port 5 counts as fax; a non-numeric port does not.
	 */
	public boolean isFax() {
		try {
			int iPort = Integer.parseInt(port);
			if(iPort == 5) {
				return true;
			}
		} catch(NumberFormatException e) {}
		return false;
	}
	
	public String getDevice() {
		return device;
	}
	
	public void setDevice(String device) {
		this.device = (device == null) ? "" : device;
	}
	
	/**
	 * A stored normalized number wins; otherwise one is derived from the same party field that
	 * getLineType reads.
	 */
	public String getNormalizedNumber() {
		if(!StringUtils.isEmpty(normalizedNumber)) {
			return normalizedNumber;
		}
		
		String rawDialNr;
		switch(getType()) {
		case ACTIVE_INCOMING:
		case INCOMING:
		case MISSED:
		case REJECTED:
			rawDialNr = localParty;
			break;
		case ACTIVE_OUTGOING:
		case OUTGOING:
			rawDialNr = remoteParty;
			break;
		default:
			return "";
		}
		
		int iPrefixEnd = rawDialNr.indexOf(':');
		// Strips the prefix only when it is exactly SIP or Mobilfunk, matched case-sensitively,
		// e.g. "SIP: 12345" becomes "12345". Other prefixes are returned unchanged.
		if(iPrefixEnd > 0) {
			String prefix = rawDialNr.substring(0, iPrefixEnd);
			if(prefix.equals("SIP") || prefix.equals("Mobilfunk")) {
				rawDialNr = rawDialNr.substring(iPrefixEnd+1).trim();
			}
		}
		return rawDialNr;
	}
	
	public void setNormalizedNumber(String normalizedNumber) {
		this.normalizedNumber = (normalizedNumber == null) ? "" : normalizedNumber;
	}
	
	public int getDuration() {
		return duration;
	}
	
	public void setDuration(int duration) {
		// Negative durations are clamped to 0, and setCount does the same for counts.
		this.duration = (duration < 0) ? 0 : duration;
	}
	
	public boolean hasAlias() {
		return !StringUtils.isEmpty(alias);
	}
	
	public String getAlias() {
		return alias;
	}
	
	public void setAlias(String alias) {
		this.alias = (alias == null) ? "" : alias;
	}

	public long getTimestamp() {
		return timestamp;
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public int getCount() {
		return count;
	}
	
	public void setCount(int count) {
		this.count = count < 0 ? 0 : count;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeInt(duration);
		dest.writeString(alias);
		dest.writeString(localParty);
		dest.writeString(remoteParty);
		dest.writeString(normalizedNumber);
		dest.writeString(device);
		dest.writeString(port);
		dest.writeLong(date.getTime());
		dest.writeInt(type.ordinal());
		dest.writeLong(timestamp);
		dest.writeInt(count);
	}

	public static final Parcelable.Creator<Call> CREATOR = new Parcelable.Creator<Call>() {

		public Call create(Parcel in) {
			return new Call(in);
		}

		public Call[] createArray(int size) {
			return new Call[size];
		}

		public Call createFromParcel(Parcel in) {
			return create(in);
		}

		public Call[] newArray(int size) {
			return createArray(size);
		}

	};

	/**
	 * Date and time use the device's medium date format and time format, joined by a space.
	 */
	public String formatDate(Context context) {
		StringBuilder buf = new StringBuilder();

		buf.append( DateFormat.getMediumDateFormat(context).format(getDate()));
		buf.append( " ");
		buf.append( DateFormat.getTimeFormat(context).format(getDate()));

		return buf.toString();
	}

	/**
	 * The localized format string receives the duration as its single argument.
	 */
	public String formatDuration(Context context) {
		return String.format(Locale.getDefault(), context.getString(StringRes.call_log_duration_fmt), getDuration());
	}

	public String formatCount(Context context) {
		return String.format(Locale.getDefault(), context.getString(StringRes.call_log_count_fmt), getCount());
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == null || !this.getClass().equals(obj.getClass())) {
			return false;
		}
		// Equality reduces to equal hash codes of two instances of the same class.
		return this.hashCode() == obj.hashCode();
	}

	@Override
	public int hashCode() {
		// Folds type, date, both parties, normalized number, device, port, count, timestamp and
		// alias with the usual 17/31 scheme; name and duration do not take part.
		int hash = 17;
		hash = 31 * hash + type.hashCode();
		hash = 31 * hash + date.hashCode();
		hash = 31 * hash + localParty.hashCode();
		hash = 31 * hash + remoteParty.hashCode();
		hash = 31 * hash + normalizedNumber.hashCode();
		hash = 31 * hash + device.hashCode();
		hash = 31 * hash + port.hashCode();
		hash = 31 * hash + count;
		hash = 31 * hash + Long.valueOf(timestamp).hashCode();
		hash = 31 * hash + alias.hashCode();
		return hash;
	}
}
