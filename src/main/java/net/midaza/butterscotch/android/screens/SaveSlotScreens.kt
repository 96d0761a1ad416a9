/*
 * Two screens for a game's saves folder: a name-sorted list of its files, and a detail page for
 * one file picked by name. Both look up the entry by id and draw nothing when it is gone, and a
 * tapped row navigates to the detail route with the game id and the file name.
 */
package net.midaza.butterscotch.android.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import java.io.File
import java.text.DateFormat
import java.util.Date
import java.util.UUID
import net.midaza.butterscotch.android.Route
import net.midaza.butterscotch.android.components.ButterscotchBackButton
import net.midaza.butterscotch.android.components.ButterscotchTopBar
import net.midaza.butterscotch.android.library.GameLibrary

/** The files of the game's saves folder. */
@Composable
fun SaveSlotListScreen(gameLibrary: GameLibrary, gameId: UUID, nav: NavHostController) {
    val entry = gameLibrary.findById(gameId) ?: return
    // Listed once per entry: listFiles gives null for a missing folder, which becomes an empty
    // list, and subfolders are dropped. New files appear only after the screen is composed again
    // with another entry.
    val slots = remember(entry) { gameLibrary.savesDir(entry).listFiles().orEmpty().filter { it.isFile }.sortedBy { it.name } }

    Scaffold(topBar = {
        ButterscotchTopBar({ Text("Save Slots") }, nav, navigationIcon = { ButterscotchBackButton(nav) })
    }) { padding ->
        if (slots.isEmpty()) Text("No saves yet", Modifier.padding(padding).padding(24.dp))
        // With no slots, the text above is drawn and this list has zero items.
        LazyColumn(contentPadding = padding) {
            items(slots, key = { it.name }) { slot ->
                ListItem(
                    headlineContent = { Text(slot.name) },
                    modifier = Modifier.clickable { nav.navigate(Route.SaveSlotDetail(gameId.toString(), slot.name)) },
                )
            }
        }
    }
}

/** One save slot's name, size and date. */
@Composable
fun SaveSlotDetailScreen(gameLibrary: GameLibrary, gameId: UUID, slotId: String, nav: NavHostController) {
    val entry = gameLibrary.findById(gameId) ?: return
    // The slot is found by name inside the saves folder. For a missing file, length and
    // lastModified both return 0, so the page shows 0 bytes and time zero.
    val slot = File(gameLibrary.savesDir(entry), slotId)

    Scaffold(topBar = {
        ButterscotchTopBar({ Text("Save Slot") }, nav, navigationIcon = { ButterscotchBackButton(nav) })
    }) { padding ->
        Column(Modifier.padding(padding).padding(24.dp), Arrangement.spacedBy(8.dp)) {
            Text("Name: ${slot.name}")
            Text("Size: ${slot.length()} bytes")
            // Formatted in the device's default locale and time zone.
            Text("Modified: ${DateFormat.getDateTimeInstance().format(Date(slot.lastModified()))}")
        }
    }
}
