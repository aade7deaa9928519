package boxapi;

import de.zalriza.efa.api.exceptions.FeatureUnavailableException;
import de.zalriza.efa.api.exceptions.HttpException;
import de.zalriza.efa.api.models.boxconfig.AnonymousLoginResponse;
import de.zalriza.efa.api.models.boxconfig.FirmwareInfoResponse;
import de.zalriza.efa.api.models.boxconfig.GetSupportDataInfoResponse;
import de.zalriza.efa.api.models.boxconfig.GetTimeInfoResponse;
import de.zalriza.efa.api.models.boxconfig.GetUserListResponse;

import java.io.IOException;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;

/**
 * A client interface for box APIs.
 */
public interface BoxClient {
	/**
	 * Get the status of the client.
	 *
	 * @return client status.
	 */
	int getStatusCode();

	/**
	 * Checks whether a box firmware update is available.
	 *
	 * @return true, if one is available.
	 */
	boolean isUpdateAvailable() throws FeatureUnavailableException;

	/**
	 * Gets the user-defined friendly name of the box.
	 *
	 * @return the user-defined friendly name of the box.
	 */
	@NotNull
	String getFriendlyName() throws FeatureUnavailableException, HttpException;

	/**
	 * Gets some information about the box's firmware.
	 *
	 * @return info about the box's firmware.
	 */
	@NotNull
	FirmwareInfoResponse getFirmwareInfo();

	/**
	 * Receives an anonymous login response from the box.
	 */
	@NotNull
	AnonymousLoginResponse getAnonymousLogin();

	/**
	 * Checks whether a specific support mode is supported by the box.
	 *
	 * @param mode the support data mode to check
	 * @return true, if the mode is supported.
	 */
	boolean supportsMode(@NotNull GetSupportDataInfoResponse.Mode mode);

	/**
	 * Asks the box for the list of users.
	 */
	@NotNull
	GetUserListResponse getUserList();

	/**
	 * Checks whether the box needs to be restarted.
	 *
	 * @return true, if box reboot is required.
	 */
	boolean isRebootRequired();

	/**
	 * Asks the box for information about its support data.
	 */
	@NotNull
	GetSupportDataInfoResponse getSupportDataInfo();

	/**
	 * Asks the box for time information.
	 */
	@NotNull
	GetTimeInfoResponse getTimeInfo();

	/**
	 * Write support data to a stream.
	 *
	 * @param stream a stream all the support data is written to.
	 * @throws IOException if reading or writing fails.
	 */
	void writeSupportData(OutputStream stream) throws IOException;
}
