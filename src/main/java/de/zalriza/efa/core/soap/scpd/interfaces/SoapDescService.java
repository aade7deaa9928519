package de.zalriza.efa.core.soap.scpd.interfaces;

import Eb.f_2;
import Eb.g_2;
import Eb.s_2;

import de.zalriza.efa.core.soap.scpd.Scpd;
import de.zalriza.efa.core.soap.scpd.SoapDesc;

import retrofit2.Call;

/**
 * Retrofit service whose relative paths are filled in from filePath; f_2 and g_2 are annotations
 * whose meaning is not shown here.
 */
public interface SoapDescService {

    @f_2("{filePath}")
    Call<Scpd> getScpd(@s_2("filePath") String filePath);

    @f_2("{filePath}")
    Call<SoapDesc> getSoapDesc(@s_2("filePath") String filePath);

    @g_2("{filePath}")
    Call<Void> sendFile(@s_2("filePath") String filePath);


}
