/*
 * Request body for the support-data action, sending a GetSupportDataInfoResponse.Mode as lowercase
 * text.
 */
package de.zalriza.efa.core.soap.tr064.actions.deviceconfig;

import de.zalriza.efa.api.models.boxconfig.GetSupportDataInfoResponse;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "X_AVM-DE_SendSupportData")
public class SendSupportData {

    @Element(name = "NewX_AVM-DE_SupportDataMode")
    private String mode;

    public SendSupportData(@NotNull GetSupportDataInfoResponse.Mode mode) {
        // Locale.ROOT keeps the lowercasing independent of the default locale; a constant named
        // ABC is sent as abc.
        this.mode = mode.name().toLowerCase(Locale.ROOT);
    }
}
