package telbevia.boxinfo;

import boxapi.DataCallback;
import boxapi.PhonebookListMessage;

import app.box.services.ConfigFileDownloader;
import app.box.services.VoipClientService;

import de.zalriza.efa.api.models.telephony.CallList;
import de.zalriza.efa.api.models.telephony.Phonebook;
import de.zalriza.efa.api.models.telephony.PhonebookInfo;
import de.zalriza.efa.api.models.telephony.VoipClient;
import de.zalriza.efa.api.models.telephony.VoipInfoExResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Implementierung der {@link PhonebookListMessage}-Schnittstelle.
 */
public class TelephonyService implements PhonebookListMessage {
	/**
	 * Each interface method forwards to exactly one of these three services and adds no logic of
	 * its own. Results and exceptions therefore come straight from the delegate.
	 */
	private final ConfigFileDownloader exporter;
	private final VoipClientService voipService;
	private final app.box.services.TelephonyService phonebookService;


	/**
	 * Konstruktor
	 *
	 * @param exporter           Exportiert das Telefonbuch
	 * @param voipService        Datendienst für die Telefonie
	 * @param phonebookService   Datendienst für die Telefonbücher
	 */
	public TelephonyService(ConfigFileDownloader exporter,
	                        VoipClientService voipService,
	                        app.box.services.TelephonyService phonebookService) {
		// The references are final, so the services cannot be replaced after construction.
		this.exporter = exporter;
		this.voipService = voipService;
		this.phonebookService = phonebookService;
	}

	/**
	 * liest die aktuelle Voip Information
	 *
	 * @return {@link VoipInfoExResponse}-Objekt
	 *
	 */
	@NotNull
	@Override
	public VoipInfoExResponse getVoipInfoEx() {
		return voipService.getVoipInfo();
	}

	/**
	 * Lädt eine Mediendatei herunter
	 *
	 * @param directoryId  Pfad der Datei
	 * @param outputStream Stream, in den die Datei geschrieben wird
	 * @param callback     Callback für den Fortschritt
	 *
	 * @throws IOException Wenn ein Fehler beim Speichern der Datei auftritt
	 */
	@Override
	public void streamMedia(String directoryId, OutputStream outputStream, DataCallback callback) throws IOException {
		// Progress is reported only through the given callback. An IOException from the exporter
		// propagates unchanged, and this method does not close the stream.
		this.exporter.downloadFile(directoryId, outputStream, callback);
	}

	/**
	 * Sperrt eine Telefonnummer.
	 *
	 * @param phoneNumber Telefonnummer
	 *
	 * @return True, wenn die Telefonnummer neu gesperrt wurde.
	 */
	@Override
	public boolean blockNumber(@NotNull String phoneNumber) {
		return this.phonebookService.addCallBarring(phoneNumber, phoneNumber);
	}

	/**
	 * Fragt eine Liste mit Telefonnummern ab
	 *
	 * @return Liste von Telefonnummern
	 */
	@Override
	@NotNull
	public List<de.zalriza.efa.api.models.telephony.Number> getNumbers() {
		// Number is the library's telephony model type, written fully qualified so it does not
		// clash with java.lang.Number, which is imported implicitly.
		return voipService.getAvailableNumbers();
	}

	/**
	 * Fragt Telefonbucheintraege ab
	 *
	 * @param listType Telefonbuch
	 *
	 * @return {@link Phonebook}-Objekt
	 */
	@Override
	@NotNull
	public Phonebook getPhonebook(long listType) {
		return phonebookService.getPhonebook(listType);
	}

	/**
	 * Aktualisiert die Konfiguration eines Clients
	 *
	 * @param clientId   Client id
	 * @param info {@link VoipClient}-Objekt
	 *
	 * @return {@link VoipClient}-Objekt mit den neuen Daten
	 */
	@Override
	@NotNull
	public VoipClient updateVoipClient(@NotNull String clientId, @NotNull VoipClient info) {
		return voipService.saveClient(clientId, info);
	}

	/**
	 * Fragt die Call list ab
	 *
	 * @return {@link CallList}-Objekt
	 */
	@Override
	@NotNull
	public CallList getCallList() {
		return phonebookService.getCallList();
	}

	/**
	 * Hebt die Sperre einer Telefonnummer auf
	 *
	 * @param Identifikator Telefonnummer
	 *
	 * @return Confirmation of the removed entry
	 */
	@Override
	public boolean unblockNumber(@NotNull String Identifikator) {
		return phonebookService.deleteCallBarring(Identifikator);
	}

	/**
	 * Fragt Clienten ab
	 *
	 * @return Eine Liste von {@link VoipClient}-Objekten
	 */
	@Override
	@NotNull
	public List<VoipClient> getVoipClients() {
		return voipService.getClients();
	}

	/**
	 * Legt einen Client an
	 *
	 * @param clientId   Client id
	 * @param clientInfo {@link VoipClient}-Objekt
	 *
	 * @return {@link VoipClient}-Objekt mit den neuen Daten
	 *
	 */
	@Override
	@NotNull
	public VoipClient addVoipClient(@NotNull String clientId, @NotNull VoipClient clientInfo) {
		return voipService.addClient(clientId, clientInfo);
	}

	/**
	 * Aktiviert oder deaktiviert Rufumleitung
	 *
	 * @param voipId    Zu aktivierende oder zu deaktivierende voip id
	 * @param active    True, wenn es aktiviert werden soll.  False bei Deaktivierung
	 */
	@Override
	public void setVoipClientEnabled(int voipId, boolean active) {
		voipService.setDelayedCallNotification(voipId, active);
	}

	/**
	 * Abfrage der Telefonbuchsparameter
	 *
	 * @param type Art der Telefonbuchliste
	 *
	 * @return {@link PhonebookInfo}-Object
	 */
	@Override
	@NotNull
	public PhonebookInfo getPhonebookInfo(long type) {
		return phonebookService.getPhonebookInfo(type);
	}

	/**
	 * Fragt das Telefonbuch der gesperrten Nummern ab
	 *
	 * @return {@link Phonebook}-Object
	 */
	@Override
	@NotNull
	public Phonebook getPhonebook() {
		return phonebookService.getCallBarringPhonebook();
	}

	/**
	 * Lädt ein Bild in einen Stream
	 *
	 * @param callList     Pfad des Bildes
	 * @param outputStream Stream, in den das Bild geschrieben wird
	 */
	@Override
	public void writeImage(@NotNull String callList, @NotNull OutputStream outputStream) {
		// This method declares no IOException, so a write failure in the delegate can only surface
		// as an unchecked exception.
		phonebookService.downloadPhonebook(callList, outputStream);
	}

	/**
	 * Liest Ids aus allen Telefonb&uuml;chern.
	 *
	 * @return Liste von Telefonbuch ids
	 */
	@Override
	@NotNull
	public List<Long> getPhonebookIds() {
		return phonebookService.getPhonebookIds();
	}
}
