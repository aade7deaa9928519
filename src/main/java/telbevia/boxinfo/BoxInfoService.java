package telbevia.boxinfo;

import util.Preconditions;

import app.box.services.ConfigFileDownloader;
import app.box.services.ConfigService;
import app.box.services.FirmwareInfoService;
import app.box.services.InternetGatewayService;
import app.box.services.LanSecurityService;
import app.box.services.SupportDataService;
import app.box.services.TimeInfoService;

import boxapi.BoxClient;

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
 * Implements BoxClient by passing each call to one of the injected services. It keeps no state
 * beyond these final references, so every answer comes from a delegate at call time.
 */
public class BoxInfoService implements BoxClient {

	private final InternetGatewayService deviceInfo;
	private final FirmwareInfoService userInterface;
	private final SupportDataService supportData;
	private final LanSecurityService userAccess;
	private final ConfigService lanConfig;
	private final ConfigFileDownloader exporter;
	private final TimeInfoService timeInfo;

	/**
	 * Konstruktor
	 *
	 * @param deviceInfoTr064    Geräteinformationen gemäß TR-064
	 * @param userInterfaceTr064 Informationen der Benutzeroberfläche gemäß TR-064
	 * @param supportData        Supportdaten-Dienst
	 * @param userAccess         Benutzerzugriff
	 * @param lanConfig          LAN-Konfiguration
	 * @param exporter           Lädt die Supportdaten herunter
	 * @param timeTr064          Zeitinformationen gemäß TR-064
	 */
	public BoxInfoService(InternetGatewayService deviceInfoTr064,
	                      FirmwareInfoService userInterfaceTr064,
	                      SupportDataService supportData,
	                      LanSecurityService userAccess,
	                      ConfigService lanConfig,
	                      ConfigFileDownloader exporter,
	                      TimeInfoService timeTr064) {
		// A null here fails at construction, with the given name as the message, rather than on
		// the first delegated call.
		Preconditions.checkNotNull(deviceInfoTr064,     "deviceInfoTr064");
		Preconditions.checkNotNull(userInterfaceTr064, "userInterfaceTr064");
		Preconditions.checkNotNull(exporter, "exporter");
		Preconditions.checkNotNull(timeTr064,           "timeTr064");

		// The fields are final, so the delegates are fixed for the lifetime of this object.
		this.deviceInfo    = deviceInfoTr064;
		this.userInterface  = userInterfaceTr064;
		this.supportData           = supportData;
		this.userAccess   = userAccess;
		this.lanConfig      = lanConfig;
		this.exporter = exporter;
		this.timeInfo         = timeTr064;
	}

	/**
	 * Liest die Zeitinformationen
	 *
	 * @return {@link de.zalriza.efa.api.models.boxconfig.GetTimeInfoResponse}-Objekt
	 */
	@NotNull
	@Override
	public GetTimeInfoResponse getTimeInfo() {
		return timeInfo.getTimeInfo();
	}

	/**
	 * Liest Informationen zu den Supportdaten
	 *
	 * @return {@link GetSupportDataInfoResponse}-Objekt
	 */
	@Override
	@NotNull
	public GetSupportDataInfoResponse getSupportDataInfo() {
		return supportData.getSupportDataInfo();
	}


	/**
	 * Fragt ab, ob die Supportdaten abgerufen werden dürfen
	 *
	 * @return true, wenn die Box es erlaubt
	 */
	@Override
	public boolean isSupportDataAllowed() {
		return supportData.isSupportDataAllowed();
	}

	/**
	 * Fragt eine Liste mit Usern ab
	 *
	 * @return {@link GetUserListResponse}-Objekt mit Userinformationen
	 */
	@Override
	@NotNull
	public GetUserListResponse getUserList() {
		return userAccess.getUserList();
	}

	/**
	 * Lässt die Box Supportdaten im angegebenen Modus erstellen
	 *
	 * @param mode Supportmodus
	 *
	 * @return true, wenn die Box die Anfrage angenommen hat
	 */
	@Override
	public boolean setMode(@NotNull GetSupportDataInfoResponse.Mode mode) {
		return supportData.sendSupportData(mode);
	}

	/**
	 * Schreibt die Supportdaten der Box in einen Stream
	 *
	 * @param outputStream Ausgabestrom für die Daten
	 *
	 * @throws IOException Wenn beim Schreiben ein Fehler auftritt
	 */
	@Override
	public void writeSupportData(OutputStream outputStream) throws IOException {
		// The stream is passed through unchanged. This method itself neither wraps nor closes it,
		// so the caller keeps ownership, and an IOException from the writer reaches the caller as
		// is.
		// The id that the box reports for its support data names the file to download.
		exporter.downloadFile(supportData.getSupportDataInfo().getId(), outputStream, null);
	}

	/**
	 * Fragt den anonymen Login ab
	 *
	 * @return {@link AnonymousLoginResponse}-Objekt
	 */
	@Override
	@NotNull
	public AnonymousLoginResponse getAnonymousLogin() {
		return userAccess.getAnonymousLogin();
	}

	/**
	 * Liest den Anzeigenamen
	 *
	 * @return Anzeigename der Box
	 *
	 * @throws FeatureUnavailableException Wenn das Feature nicht vorhanden ist
	 * @throws HttpException               Wenn das Netzwerkmodul einen Fehler meldet
	 */
	@Override
	@NotNull
	public String getFriendlyName() throws FeatureUnavailableException, HttpException {
		// FeatureUnavailableException and HttpException from the delegate propagate unchanged;
		// nothing is caught or translated here.
		return deviceInfo.getFriendlyName();
	}

	/**
	 * Fragt Firmwareinformationen ab
	 *
	 * @return {@link FirmwareInfoResponse}-Objekt
	 */
	@Override
	@NotNull
	public FirmwareInfoResponse getFirmwareInfo() {
		return userInterface.getFirmwareInfo();
	}

	/**
	 * Liest den TLS-Port der Box
	 *
	 * @return TLS-Port
	 */
	@Override
	public int getSecurityPort() {
		return deviceInfo.getSecurityPort();
	}

	/**
	 * Fragt ab, ob das Standardpasswort der Box noch aktiv ist
	 *
	 * @throws FeatureUnavailableException Wenn das Feature nicht vorhanden ist
	 */
	@Override
	public boolean isDefaultPasswordActive() throws FeatureUnavailableException {
		return userAccess.isLanConfigSecurityEnabled();
	}
}
