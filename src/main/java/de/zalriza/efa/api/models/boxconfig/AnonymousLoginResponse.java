/*
 * Reads two login flags from a reply, and both go through BooleanConverter. The anonymous flag is
 * a required int. The button flag is an optional Integer that stays null when its element is
 * absent.
 */
package de.zalriza.efa.api.models.boxconfig;

import org.jetbrains.annotations.Nullable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import convert.BooleanConverter;

@Root(name = "GetAnonymousLoginResponse")
public class AnonymousLoginResponse {

    @Element(name = "NewX_AVM-DE_AnonymousLoginEnabled")
    private int anonymousLoginEnabled;
    @Element(name = "NewX_AVM-DE_ButtonLoginEnabled", required = false)
    private Integer buttonLoginEnabled;

    public boolean isAnonymousLoginEnabled() {
        return BooleanConverter.toBoolean(anonymousLoginEnabled);
    }

    @Nullable
    public Boolean getButtonLoginEnabled() {
        return BooleanConverter.toBooleanObject(buttonLoginEnabled);
    }
}
