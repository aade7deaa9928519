/*
 * Downloads a named file from the device into a caller's stream. It first asks the support-data
 * service for a URL SID, then builds a download URL from the context, the file name and that
 * response. The download request is executed and parsed, and its body is written to the output
 * stream while the callback receives progress.
 */
package app.box.services;

import core.ServiceBase;
import core.ResponseParser;
import boxapi.DataCallback;
import de.zalriza.efa.api.models.boxconfig.CreateUrlSidResponse;
import de.zalriza.efa.core.soap.SoapContext;
import download.DownloadUtils;
import util.Preconditions;

import java.io.IOException;
import java.io.OutputStream;

import lombok.SneakyThrows;

public class ConfigFileDownloader extends ServiceBase<SoapContext> {
  private final SupportDataService deviceConfig;

  public ConfigFileDownloader(SoapContext ctx, SupportDataService deviceConfigSoapService) {
    super(ctx);
    Preconditions.checkNotNull(deviceConfigSoapService, "deviceConfigTr064");
    deviceConfig = deviceConfigSoapService;
  }

  @SneakyThrows
  public void downloadFile(String supportDataFileName, OutputStream tamFileOutputStream, DataCallback progressListener) throws IOException {
    Preconditions.checkNotNull(supportDataFileName, "filePath");
    Preconditions.checkNotNull(tamFileOutputStream, "tamFileOutputStream");
    final CreateUrlSidResponse createSidResponse = deviceConfig.createUrlSid();
    // A response without a SID stops the call before any file request is sent. @SneakyThrows lets
    // this checked Exception escape without being declared.
    if (createSidResponse.isSidMissing()) {
      throw new Exception("Invalid SID");
    }
    final String supportDataDownloadUrl = DownloadUtils.buildUrl(context, supportDataFileName, createSidResponse);
    DownloadUtils.writeBody(ResponseParser.parse(execute(soapContext.getServices().files().download(supportDataDownloadUrl)), context),
      tamFileOutputStream, progressListener);
  }
}
