package boxapi;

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
 * Provides APIs for phone services on the box.
 */
public interface PhonebookListMessage {
	/**
	 * Asks the Box for information about the number configuration.
	 */
	@NotNull
	VoipInfoExResponse getVoipInfo();

	/**
	 * Gets the phone numbers of the box.
	 */
	@NotNull
	List<de.zalriza.efa.api.models.telephony.Number> getNumbers();

	/**
	 * Gets the phonebook with the given id.
	 */
	@NotNull
	Phonebook getPhonebook(long id);

	/**
	 * Updates a {@link VoipClient voip client} with a specified client ID on the box.
	 */
	@NotNull
	VoipClient updateClient(@NotNull String oldClientId, @NotNull VoipClient newConfig);

	/**
	 * Gets the phone call list of the box.
	 */
	@NotNull
	CallList getCallList();

	/**
	 * Removes VoIP client with a specific ID from the Box.
	 *
	 * @param clientId
	 * 					The id of the VoIP client to be removed from the Box
	 * @return true, if deleted.
	 */
	boolean removeClient(@NotNull String clientId);

	/**
	 * Gets the VoIP clients stored on the Box.
	 */
	@NotNull
	List<VoipClient> getClients();

	/**
	 * Creates a {@link VoipClient voip client} on the Box.
	 * @see #getClients()
	 * @see #updateClient(String, VoipClient)
	 */
	@NotNull
	VoipClient createClient(@NotNull String clientName, @NotNull VoipClient clientTemplate);

	/**
	 * Activates or deactivates the call forwarding with the given index.
	 */
	void setCallForwarding(int index,boolean newStatus);

	/**
	 * Takes a phonebook id and returns a {@link PhonebookInfo}.
	 *
	 * @param phonebookId
	 * 				Identifier to a phonebook on the Box.
	 * @return A {@link PhonebookInfo}
	 */
	@NotNull
	PhonebookInfo getPhonebookInfo(long phonebookId);

	/**
	 * Gets the default phone book
	 *
	 * @return a {@link Phonebook}
	 */
	@NotNull
	Phonebook getDefaultPhonebook();

	/**
	 * Writes the data of the phonebook with the given id to the stream.
	 */
	void exportPhonebookData(String id, OutputStream outputStream, DataCallback callback) throws IOException;

	/**
	 * Writes the calls of the given type to the stream.
	 */
	void exportCalls(@NotNull String type, @NotNull OutputStream outputStream);

	/**
	 * Gets the ids of the available phone books.
	 */
	@NotNull
	List<Long> getPhonebookIds();

	/**
	 * Checks whether a certain {@link VoipClient} is present on a Box.
	 *
	 * @param clientId The id of the VoIP client to check.
	 * @return true, if present.
	 */
	boolean isClientPresent(@NotNull String clientId);
}
