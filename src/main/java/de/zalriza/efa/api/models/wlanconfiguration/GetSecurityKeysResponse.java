/*
 * Maps the optional WEP keys, pre-shared key and passphrase of a GetSecurityKeysResponse element
 * into private fields, each staying null when its element is absent. The root keeps Simple XML's
 * default strict mode, so an element with no mapping here fails parsing.
 */
package de.zalriza.efa.api.models.wlanconfiguration;

import org.jetbrains.annotations.Nullable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetSecurityKeysResponse")
public class GetSecurityKeysResponse {

    @Element(name = "NewWEPKey0", required = false)
    private @Nullable String wepKey0;

    @Element(name = "NewWEPKey1", required = false)
    private @Nullable String wepKey1;

    @Element(name = "NewWEPKey2", required = false)
    private @Nullable String wepKey2;

    @Element(name = "NewWEPKey3", required = false)
    private @Nullable String wepKey3;

    @Element(name = "NewPreSharedKey", required = false)
    private String preSharedKey;

    @Element(name = "NewKeyPassphrase", required = false)
    private @Nullable String keyPassphrase;
}
