/*
 * Shows one game's overview page: its icon and title, a Play button that starts GameActivity, and
 * three buttons that push the game's settings, save slot and log routes. All three routes carry
 * the game id as a string.
 */
package net.midaza.butterscotch.android.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import java.util.UUID
import net.midaza.butterscotch.android.GameActivity
import net.midaza.butterscotch.android.Route
import net.midaza.butterscotch.android.components.ButterscotchBackButton
import net.midaza.butterscotch.android.components.ButterscotchTopBar
import net.midaza.butterscotch.android.library.GameLibrary

/** A game's overview: its icon and title, Play, and the way to its settings, saves and logs. */
@Composable
fun SettingsScreen(gameLibrary: GameLibrary, gameId: UUID, nav: NavHostController) {
    // Nothing is drawn when no entry has this id.
    val entry = gameLibrary.findById(gameId) ?: return
    val context = LocalContext.current
    // Converted once so the three routes below share it.
    val id = gameId.toString()

    Scaffold(topBar = {
        ButterscotchTopBar({ Text("Game") }, nav, navigationIcon = { ButterscotchBackButton(nav) })
    }) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(24.dp),
            Arrangement.spacedBy(12.dp),
            Alignment.CenterHorizontally,
        ) {
            // The same GameIcon as the launcher rows, twice their size.
            GameIcon(gameLibrary, entry, Modifier.size(96.dp))
            Text(entry.title, style = MaterialTheme.typography.headlineSmall)
            // Play starts the game straight away, with the same call as tapping a launcher row.
            Button(onClick = { GameActivity.start(context, entry.id) }, Modifier.fillMaxWidth()) { Text("Play") }
            OutlinedButton(onClick = { nav.navigate(Route.GameSettings(id)) }, Modifier.fillMaxWidth()) { Text("Game Settings") }
            OutlinedButton(onClick = { nav.navigate(Route.SaveSlotList(id)) }, Modifier.fillMaxWidth()) { Text("Save Slots") }
            OutlinedButton(onClick = { nav.navigate(Route.GameLogs(id)) }, Modifier.fillMaxWidth()) { Text("Logs") }
        }
    }
}
