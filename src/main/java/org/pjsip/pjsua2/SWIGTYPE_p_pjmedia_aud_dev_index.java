/*
 * Holds a native address as an opaque Java handle; both static accessors return that raw value, or
 * 0 when the handle is null.
 */
package org.pjsip.pjsua2;

public class SWIGTYPE_p_pjmedia_aud_dev_index {
	/**
	 * Transient, so a deserialized copy holds 0.
	 */
	private transient long swigCPtr;

	protected SWIGTYPE_p_pjmedia_aud_dev_index(long cPtr, boolean futureUse) {
		swigCPtr = cPtr;
	}

	protected SWIGTYPE_p_pjmedia_aud_dev_index() {
		swigCPtr = 0;
	}

	protected static long getCPtr(SWIGTYPE_p_pjmedia_aud_dev_index obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected static long swigRelease(SWIGTYPE_p_pjmedia_aud_dev_index obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
}
