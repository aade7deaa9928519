package telbevia.boxinfo;

import util.Preconditions;

import app.box.services.NetworkService;
import app.box.services.WanConfigService;

/**
 * Hält die TR-064-Dienste für Speicher und Dateilinks.
 *
 */
public class StorageLinks {

	/** Informationen über das angeschlossene Speicher-Medium */
	private final WanConfigService storage;
	/** Dateilinks */
	private final NetworkService fileLinks;

	/**
	 * Konstruktor
	 *
	 * @param storageTr064   Informationen über das angeschlossene Speicher-Medium
	 * @param fileLinksTr064 Dateilinks
	 */
	public StorageLinks(WanConfigService storageTr064,
	                    NetworkService fileLinksTr064) {
		// Both services are required; a null fails here rather than on first use.
		Preconditions.checkNotNull(storageTr064, "storageTr064");
		Preconditions.checkNotNull(fileLinksTr064, "fileLinksTr064");

		// The fields are final and fixed once the object is built.
		this.storage    = storageTr064;
		this.fileLinks  = fileLinksTr064;
	}

}
