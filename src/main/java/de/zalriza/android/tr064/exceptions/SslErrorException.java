/*
 * Classifies exceptions as SSL or certificate failures and supplies a user-facing message for
 * them. The class also serves as a wrapper exception with a fixed SSL message.
 */
package de.zalriza.android.tr064.exceptions;

import android.content.Context;

import de.zalriza.android.tr064.AppResources;
import de.zalriza.android.tr064.util.ExceptionUtils;
import de.zalriza.android.tr064.util.StringUtils;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.Locale;

import javax.net.ssl.SSLException;

public class SslErrorException extends BaseException {
	private static final long serialVersionUID = 5930264008537135850L;

	public static boolean isSslError(Exception e) {
		if(e != null) {
			Class<?> eclass = e.getClass();
			// Matching is by exact class, so subclasses of SSLException or of this class do not
			// count here.
			if(SSLException.class.equals(eclass) || SslErrorException.class.equals(eclass)) {
				return true;
			}
			// A plain IOException counts when its message contains "ssl" in any letter case,
			// compared after lowercasing with the default locale.
			if(IOException.class.equals(eclass)) {
				String msg = e.getMessage();
				if(!StringUtils.isEmpty(msg) && msg.toLowerCase(Locale.getDefault()).contains("ssl")) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static boolean hasCertificateError(Exception e) {
		return findCertificateException(e) != null;
	}

	private static CertificateException findCertificateException(Exception e) {
		return ExceptionUtils.findCause(e, CertificateException.class);
	}
	
	/**
	 * Prefers the message of a CertificateException found among e's causes, which may itself be
	 * null. Only when no such cause exists does it fall back to the localized resource string.
	 */
	public static String getErrorMessage(Context context, Exception e) {
		CertificateException cause = findCertificateException(e);
		return (cause != null)
				? cause.getMessage()
				: context.getString(AppResources.StringRes.ssl_exeption_message);
	}

	public SslErrorException(Exception cause) {
		super("SSL error.", cause);
	}
}
