/*
 * Serializable holder pairing a signature certificate string and a string-to-string map with an
 * ordered map of compact JWS strings keyed by sales invoice id. All three fields start null.
 * addJwsCompact creates the id map on first use; the other fields stay null until their setters
 * run.
 */
package net.mibetix.pos.beans;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class CertificateJWSKompacts implements Serializable {

	private static final long serialVersionUID = 1L;

	private String signatureCertificate;
	/**
	 * Has no add method, so it is null until setCertAuthority runs. The getter returns the stored
	 * map itself, not a copy.
	 */
	private LinkedHashMap<String, String> certAuthority;
	private LinkedHashMap<Integer, String> jwsCompactList; // salesInvId, jwsCompact

	public String getSignatureCertificate() {
		return signatureCertificate;
	}

	public void setSignatureCertificate(String signatureCertificate) {
		this.signatureCertificate = signatureCertificate;
	}

	public LinkedHashMap<String, String> getCertAuthority() {
		return certAuthority;
	}

	public void setCertAuthority(LinkedHashMap<String, String> certAuthority) {
		this.certAuthority = certAuthority;
	}

	public LinkedHashMap<Integer, String> getJwsCompactList() {
		return jwsCompactList;
	}

	public void setJwsCompactList(LinkedHashMap<Integer, String> jwsCompactList) {
		this.jwsCompactList = jwsCompactList;
	}

	/**
	 * The LinkedHashMap keeps insertion order. Re-adding an existing id replaces its string but
	 * keeps the id's original position.
	 */
	public void addJwsCompact(Integer salesInvId, String jwsCompact) {
		if (this.jwsCompactList == null) {
			this.jwsCompactList = new LinkedHashMap<Integer, String>();
		}
		this.jwsCompactList.put(salesInvId, jwsCompact);
	}

}
