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
	 * Gets the port on which the box answers over TLS.
	 *
	 * @return the TLS port.
	 */
	int getSecurityPort();

	/**
	 * Checks whether the box still uses its default password.
	 *
	 * @return true, if it does.
	 */
	boolean isDefaultPasswordActive() throws FeatureUnavailableException;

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
	 * Lets the box create its support data in the given mode.
	 *
	 * @param mode the support data mode
	 * @return true, if the box accepted the request.
	 */
	boolean setMode(@NotNull GetSupportDataInfoResponse.Mode mode);

	/**
	 * Asks the box for the list of users.
	 */
	@NotNull
	GetUserListResponse getUserList();

	/**
	 * Asks the box for information about its support data.
	 */
	@NotNull
	GetSupportDataInfoResponse getSupportDataInfo();

	/**
	 * Asks the box whether the app may fetch its support data.
	 */
	boolean isSupportDataAllowed();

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
