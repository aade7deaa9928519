package telbevia.boxinfo;

import boxapi.DataCallback;
import boxapi.PhonebookListMessage;

import app.box.services.ConfigFileDownloader;
import app.box.services.PhonebookService;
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
	private final PhonebookService phonebookService;


	/**
	 * Konstruktor
	 *
	 * @param exporter           Exportiert das Telefonbuch
	 * @param voipService        Datendienst für die Telefonie
	 * @param phonebookService   Datendienst für die Telefonbücher
	 */
	public TelephonyService(ConfigFileDownloader exporter,
	                        VoipClientService voipService,
	                        PhonebookService phonebookService) {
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
	public VoipInfoExResponse getVoipInfo() {
		return voipService.getVoipInfo();
	}

	/**
	 * Exportiert das Telefonbuch
	 *
	 * @param directoryId  Identifikation des Telefonbuches
	 * @param outputStream Stream, in den das exportierte Telefonbuch geschrieben wird
	 * @param callback     Callback für den Fortschritt
	 *
	 * @throws IOException Wenn ein Fehler beim Speichern des Telefonbuches auftritt
	 */
	@Override
	public void exportPhonebookData(String directoryId, OutputStream outputStream, DataCallback callback) throws IOException {
		// Progress is reported only through the given callback. An IOException from the exporter
		// propagates unchanged, and this method does not close the stream.
		this.exporter.downloadFile(directoryId, outputStream, callback);
	}

	/**
	 * Prueft, ob ein Client mit dieser Telefonnummer bereits vorhanden ist.
	 *
	 * @param phoneNumber Telefonnummer
	 *
	 * @return True, wenn die Telefonnummer bereits besteht.
	 */
	@Override
	public boolean isClientPresent(@NotNull String phoneNumber) {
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
	public VoipClient updateClient(@NotNull String clientId, @NotNull VoipClient info) {
		return voipService.addClient(clientId, info);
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
	 * Entfernt einen Eintrag
	 *
	 * @param Identifikator Id of a client
	 *
	 * @return Confirmation of the removed client
	 */
	@Override
	public boolean removeClient(@NotNull String Identifikator) {
		return phonebookService.deleteCallBarring(Identifikator);
	}

	/**
	 * Fragt Clienten ab
	 *
	 * @return Eine Liste von {@link VoipClient}-Objekten
	 */
	@Override
	@NotNull
	public List<VoipClient> getClients() {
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
	public VoipClient createClient(@NotNull String clientId, @NotNull VoipClient clientInfo) {
		return voipService.saveClient(clientId, clientInfo);
	}

	/**
	 * Aktiviert oder deaktiviert Rufumleitung
	 *
	 * @param voipId    Zu aktivierende oder zu deaktivierende voip id
	 * @param active    True, wenn es aktiviert werden soll.  False bei Deaktivierung
	 */
	@Override
	public void setCallForwarding(int voipId, boolean active) {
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
	 * Fragt das Standard-Telefonbuch ab
	 *
	 * @return {@link Phonebook}-Object
	 */
	@Override
	@NotNull
	public Phonebook getDefaultPhonebook() {
		return phonebookService.getCallBarringPhonebook();
	}

	/**
	 * Exportiert Anrufe in einen Stream
	 *
	 * @param callList     Anrufliste
	 * @param outputStream Stream, in den die Anrufe exportiert werden sollen
	 */
	@Override
	public void exportCalls(@NotNull String callList, @NotNull OutputStream outputStream) {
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
