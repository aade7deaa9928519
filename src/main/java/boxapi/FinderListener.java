package boxapi;

import de.zalriza.efa.api.models.Fingerprint;

import java.util.List;

/**
 * Supplies and receives fingerprints.
 */
public interface FinderListener {
	/**
	 * Returns the type of the fingerprint.
	 */
	Fingerprint.Type getHashType();

	/**
	 * Receives a fingerprint; the getters below return stored ones.
	 */
	void setPinnedFingerprint(Fingerprint fingerprint);

	/**
	 * Returns the list of fingerprints.
	 */
	List<Fingerprint> getFingerprints();

	/**
	 * Returns a single fingerprint.
	 */
	Fingerprint getPinnedFingerprint();
}
