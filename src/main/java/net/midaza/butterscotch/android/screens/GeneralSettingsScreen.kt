package net.midaza.butterscotch.android.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import net.midaza.butterscotch.android.Route
import net.midaza.butterscotch.android.components.ButterscotchBackButton
import net.midaza.butterscotch.android.components.ButterscotchTopBar
import net.midaza.butterscotch.android.components.SettingSwitch
import net.midaza.butterscotch.android.layouts.LayoutLibrary
import net.midaza.butterscotch.android.library.GameLibrary
import net.midaza.butterscotch.android.settings.SettingsStore

/** The app-wide settings, and the way to the Layout Manager. */
@Composable
fun GeneralSettingsScreen(gameLibrary: GameLibrary, layoutLibrary: LayoutLibrary, settingsStore: SettingsStore, nav: NavHostController) {
    Scaffold(topBar = {
        ButterscotchTopBar({ Text("Settings") }, nav, navigationIcon = { ButterscotchBackButton(nav) })
    }) { padding ->
        Column(Modifier.padding(padding).padding(24.dp), Arrangement.spacedBy(12.dp)) {
            SettingSwitch("Show FPS", settingsStore.showFps) { settingsStore.showFps = it }
            OutlinedButton(onClick = { nav.navigate(Route.LayoutManager) }, Modifier.fillMaxWidth()) { Text("Layout Manager") }
        }
    }
}
