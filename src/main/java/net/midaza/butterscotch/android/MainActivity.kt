package net.midaza.butterscotch.android

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.mutableStateOf
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import java.io.File
import net.midaza.butterscotch.android.layouts.LayoutLibrary
import net.midaza.butterscotch.android.library.GameLibrary
import net.midaza.butterscotch.android.settings.SettingsStore

/** Set when Play reports an update; the launcher then offers it. */
val updateAvailable = mutableStateOf(false)

/** Play's update manager; a test may hand in Play's own fake. */
var appUpdateManagerFactory: (Context) -> AppUpdateManager = AppUpdateManagerFactory::create

/** The launcher's activity: the libraries and settings on the app's files, and Play's update check. */
class MainActivity : ComponentActivity() {
    private val updateFlowLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val gameLibrary = GameLibrary(filesDir)
        val layoutLibrary = LayoutLibrary(File(filesDir, "layouts"))
        val settingsStore = SettingsStore(this)
        val appUpdateManager = appUpdateManagerFactory(this)
        updateAvailable.value = false
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            updateAvailable.value = info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
        }

        setContent {
            MaterialTheme(colorScheme = darkColorScheme()) {
                ButterscotchApp(gameLibrary, layoutLibrary, settingsStore) {
                    appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
                        appUpdateManager.startUpdateFlowForResult(info, updateFlowLauncher, AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))
                    }
                }
            }
        }
    }
}
