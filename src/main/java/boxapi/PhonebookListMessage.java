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
	VoipInfoExResponse getVoipInfoEx();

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
	 * Updates a {@link VoipClient voip client} in its slot on the box and sets its password.
	 */
	@NotNull
	VoipClient updateVoipClient(@NotNull String password, @NotNull VoipClient voipClient);

	/**
	 * Gets the phone call list of the box.
	 */
	@NotNull
	CallList getCallList();

	/**
	 * Removes a number from the call barring list of the Box.
	 *
	 * @param number
	 * 					The number to unblock
	 * @return true, if deleted.
	 */
	boolean unblockNumber(@NotNull String number);

	/**
	 * Gets the VoIP clients stored on the Box.
	 */
	@NotNull
	List<VoipClient> getVoipClients();

	/**
	 * Creates a {@link VoipClient voip client} on the Box in the next free slot.
	 * @see #getVoipClients()
	 * @see #updateVoipClient(String, VoipClient)
	 */
	@NotNull
	VoipClient addVoipClient(@NotNull String password, @NotNull VoipClient voipClient);

	/**
	 * Activates or deactivates the VoIP client with the given index.
	 */
	void setVoipClientEnabled(int index, boolean enabled);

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
	 * Gets the call barring phone book
	 *
	 * @return a {@link Phonebook}
	 */
	@NotNull
	Phonebook getPhonebook();

	/**
	 * Writes the media file at the given path to the stream.
	 */
	void streamMedia(String mediaPath, OutputStream outputStream, DataCallback onDataReceivedCallback) throws IOException;

	/**
	 * Writes the image at the given path to the stream.
	 */
	void writeImage(@NotNull String path, @NotNull OutputStream outputStream);

	/**
	 * Gets the ids of the available phone books.
	 */
	@NotNull
	List<Long> getPhonebookIds();

	/**
	 * Adds a number to the call barring list of the Box.
	 *
	 * @param number The number to block.
	 * @return true, if added; false, if it was blocked already.
	 */
	boolean blockNumber(@NotNull String number);
}
