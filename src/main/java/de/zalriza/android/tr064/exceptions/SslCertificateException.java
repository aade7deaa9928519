/*
 * Certificate exception that carries the X509 chain it was created with, so callers can later pull
 * that chain back out of an exception that wraps it.
 */
package de.zalriza.android.tr064.exceptions;

import de.zalriza.android.tr064.util.ExceptionUtils;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public class SslCertificateException extends CertificateException {
	private static final long serialVersionUID = -3810837579425797540L;
	
	private X509Certificate[] chain;
	
	public SslCertificateException(X509Certificate[] chain) {
		super();
		this.chain = chain;
	}
	
	public SslCertificateException(X509Certificate[] chain, Throwable cause) {
		// A null cause gives an empty message rather than null.
		super((cause == null) ? "" : cause.getMessage(), cause);
		this.chain = chain;
	}
	
	/**
	 * Returns the first certificate of the chain found among e's causes. It returns null when no
	 * such cause exists or when its chain is null or empty.
	 */
	public static X509Certificate getCertificate(Exception e) {
		X509Certificate[] chain = getCertificateChain(e);
		return (chain != null && chain.length > 0) ? chain[0] : null;
	}
	
	public static X509Certificate[] getCertificateChain(Exception e) {
		SslCertificateException cause = ExceptionUtils.findCause(e, SslCertificateException.class);
		return (cause != null) ? cause.chain : null;
	}
}
