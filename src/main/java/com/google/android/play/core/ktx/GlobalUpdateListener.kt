/*
 * Bridges install-state callbacks from an AppUpdateManager into a callback flow, turning each
 * reported state into an AppUpdateResult offered to the producer scope.
 */
package com.google.android.play.core.ktx

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import kotlinx.coroutines.channels.ProducerScope

internal class GlobalUpdateListener(
    private val callbackFlow: ProducerScope<AppUpdateResult>,
    private val updateManager: AppUpdateManager
) : InstallStateUpdatedListener {
    override fun onStateUpdate(installState: InstallState) {
        callbackFlow.tryOffer(
            when (installState.installStatus()) {
                // Only DOWNLOADED yields Downloaded, which carries the manager; every other
                // status, including failed or canceled, is emitted as InProgress wrapping the raw
                // state.
                InstallStatus.DOWNLOADED ->
                    AppUpdateResult.Downloaded(updateManager)
                else ->
                    AppUpdateResult.InProgress(installState)
            }
        )
    }
}
