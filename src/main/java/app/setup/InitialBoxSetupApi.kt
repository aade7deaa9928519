package app.setup

import de.zalriza.efa.api.models.initialboxsetup.SetupStatus
import retrofit2.http.GET
import retrofit2.Call

/**
 * The calls built here are run through InitialBoxSetupClient.execute.
 */
interface InitialBoxSetupApi {

    /**
     * Get setup status.
     *
     * @return the api call
     */
    @GET("/api/v0/setup/status")
    fun getSetupStatus(): Call<SetupStatus>

}
