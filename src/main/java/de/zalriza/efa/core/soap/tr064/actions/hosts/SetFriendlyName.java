/*
 * Request body carrying one friendly-name string in NewX_AVM-DE_FriendlyName, stored exactly as
 * passed to the constructor.
 */
package de.zalriza.efa.core.soap.tr064.actions.hosts;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "X_AVM-DE_SetFriendlyName")
public class SetFriendlyName {
    @Element(name = "NewX_AVM-DE_FriendlyName")
    private final String friendlyName;

    public SetFriendlyName(@NotNull String friendlyName) {
        this.friendlyName = friendlyName;
    }
}
