/*
 * Lists the gamepad layouts in layoutLibrary, each row with rename, delete and export buttons,
 * plus an Import action in the top bar. The three remembered target states link each button to its
 * follow-up: rename and delete open confirmation dialogs drawn after the Scaffold, and export
 * opens a document picker. Picker results for export and import are handed to coroutine blocks
 * that run in this composition's scope.
 */
package net.midaza.butterscotch.android.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import kotlinx.coroutines.launch
import net.midaza.butterscotch.android.components.ButterscotchBackButton
import net.midaza.butterscotch.android.components.ButterscotchTopBar
import net.midaza.butterscotch.android.layouts.GamepadLayout
import net.midaza.butterscotch.android.layouts.LayoutLibrary
import net.midaza.butterscotch.android.library.GameLibrary

/** The gamepad layouts, each renamed, deleted or exported here, and the import of a layout file. */
@Composable
fun LayoutManagerScreen(gameLibrary: GameLibrary, layoutLibrary: LayoutLibrary, nav: NavHostController) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Each target holds the layout a pending action is for. A non-null renameTarget or
    // deleteTarget shows its dialog, and setting it back to null closes the dialog.
    val renameTarget = remember { mutableStateOf<GamepadLayout?>(null) }
    val deleteTarget = remember { mutableStateOf<GamepadLayout?>(null) }
    val exportTarget = remember { mutableStateOf<GamepadLayout?>(null) }
    // The picker's result arrives in a later callback, so the layout is read from exportTarget at
    // that point. A null uri, as on cancel, or an empty target skips the export.
    val exportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/octet-stream")) { uri ->
        val layout = exportTarget.value
        if (uri != null && layout != null) {
            // rememberCoroutineScope is cancelled when the screen leaves composition, which also
            // ends an unfinished export or import.
            scope.launch(block = ExportLayoutToFile(context, layout, uri, layoutLibrary))
        }
    }
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch(block = ImportLayoutFromFile(layoutLibrary, context, uri))
    }

    Scaffold(topBar = {
        ButterscotchTopBar({ Text("Layout Manager") }, nav, navigationIcon = { ButterscotchBackButton(nav) }, actions = {
            TextButton(onClick = { importLauncher.launch("*/*") }) { Text("Import") }
        })
    }) { padding ->
        val layouts = layoutLibrary.layouts.toList()
        // Rows are addressed by index into layouts, a list copied from layoutLibrary.layouts in
        // this composition pass, so every index matches the list that set the item count.
        LazyColumn(contentPadding = padding) {
            items(
                layouts.size,
                // The key is never null; the cast only narrows KeyAtIndex's Any? result.
                key = KeyAtIndex<GamepadLayout>({ it.id.toString() }, layouts) as (Int) -> Any,
                contentType = ContentTypeAtIndex(
                    NoContentType, layouts,
                ),
            ) { index ->
                val layout = layouts[index]
                ListItem(
                    headlineContent = { Text(layout.fancyName) },
                    trailingContent = {
                        Row {
                            IconButton(onClick = RenameLayoutClick(layout, renameTarget)) {
                                Icon(Icons.Filled.Edit, "Rename ${layout.fancyName}")
                            }
                            IconButton(onClick = DeleteLayoutClick(layout, deleteTarget)) {
                                Icon(Icons.Filled.Delete, "Delete ${layout.fancyName}")
                            }
                            // The click gets both the launcher and exportTarget, because the
                            // result callback above can find the layout only through exportTarget.
                            IconButton(onClick = ExportLayoutClick(layout, exportLauncher, exportTarget)) {
                                Icon(Icons.Filled.Share, "Export ${layout.fancyName}")
                            }
                        }
                    },
                )
            }
        }
    }

    // The typed name is remembered per layout, so opening the dialog for another layout starts
    // from that layout's fancyName. Confirming renames and then clears the target; Cancel or an
    // outside tap only clears it.
    renameTarget.value?.let { layout ->
        var name by remember(layout) { mutableStateOf(layout.fancyName) }
        AlertDialog(
            onDismissRequest = { renameTarget.value = null },
            title = { Text("Rename Layout") },
            text = { OutlinedTextField(name, { name = it }, singleLine = true) },
            confirmButton = {
                TextButton(onClick = {
                    layoutLibrary.rename(layout, name)
                    renameTarget.value = null
                }) { Text("Rename") }
            },
            dismissButton = { TextButton(onClick = { renameTarget.value = null }) { Text("Cancel") } },
        )
    }

    // A game whose layout is deleted falls back to the default (LayoutLibrary.layoutFor).
    deleteTarget.value?.let { layout ->
        AlertDialog(
            onDismissRequest = { deleteTarget.value = null },
            title = { Text("Delete ${layout.fancyName}?") },
            confirmButton = {
                TextButton(onClick = {
                    layoutLibrary.delete(layout)
                    deleteTarget.value = null
                }) { Text("Delete") }
            },
            dismissButton = { TextButton(onClick = { deleteTarget.value = null }) { Text("Cancel") } },
        )
    }
}
