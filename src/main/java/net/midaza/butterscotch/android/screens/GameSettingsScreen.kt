/*
 * Shows an edit form for one library game and writes the edits back only when the screen leaves
 * composition. The entry and its stored icon seed a remembered form state that MetadataForm edits
 * in place. On dispose, the latest library entry is fetched again. The title and each update
 * object are applied to it, then the icon changes, and the result is saved.
 */
package net.midaza.butterscotch.android.screens

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import java.util.UUID
import net.midaza.butterscotch.android.components.ButterscotchBackButton
import net.midaza.butterscotch.android.components.ButterscotchTopBar
import net.midaza.butterscotch.android.components.MetadataForm
import net.midaza.butterscotch.android.components.rememberGameMetadataFormState
import net.midaza.butterscotch.android.layouts.LayoutLibrary
import net.midaza.butterscotch.android.library.GameLibrary

/**
 * Settings form for an existing game.
 */
@Composable
fun GameSettingsScreen(
    gameLibrary: GameLibrary,
    layoutLibrary: LayoutLibrary,
    gameId: UUID,
    nav: NavHostController,
) {
    // If no game has this id, the composable returns before creating any state or effect, so the
    // screen is empty and nothing is ever saved.
    val entry = gameLibrary.findById(gameId) ?: return
    val originalIcon: Bitmap? = remember {
        // This is decoded once and kept across recompositions. It is null when the file is missing
        // or when BitmapFactory cannot decode it.
        gameLibrary.iconFile(entry).takeIf { it.exists() }?.let { BitmapFactory.decodeFile(it.absolutePath) }
    }
    val state = rememberGameMetadataFormState(
        originalId = entry.id,
        initialTitle = entry.title,
        initialIcon = originalIcon,
        initialPortraitLayout = entry.portraitLayout,
        initialLandscapeLayout = entry.landscapeLayout,
        initialRunnerOs = entry.runnerOs,
        initialEnablePhysicalControllers = entry.enablePhysicalControllers,
        initialEnablePhysicalKeyboard = entry.enablePhysicalKeyboard,
        initialEnableWidescreenHack = entry.enableWidescreenHack,
        initialPostProcessing = entry.postProcessing,
    )

    // Write the edited values back to the library entry when leaving this screen.
    DisposableEffect(Unit) {
        onDispose {
            // The entry is fetched again instead of reusing entry, so fields the form does not
            // touch come from the library's latest copy. If the game is gone by then, nothing is
            // written.
            val current = gameLibrary.findById(entry.id) ?: return@onDispose
            // "  Foo " becomes "Foo", while "   " keeps the current title.
            val updatedTitle = state.title.trim().ifBlank { current.title }
            // Each update object overwrites a different set of fields, so their order in this
            // chain does not change the result.
            val updated = current.copy(title = updatedTitle)
                .let(GameEntryLayoutsUpdate(state))
                .let(GameEntryRunnerOsUpdate(state))
                .let(GameEntryPhysicalControllersUpdate(state))
                .let(GameEntryPhysicalKeyboardUpdate(state))
                .let(GameEntryWidescreenHackUpdate(state))
                .let(GameEntryPostProcessingUpdate(state))
            gameLibrary.removeIcon(updated, state.removeIcon)
            state.customIcon?.let { gameLibrary.saveCustomIcon(updated, it) }
            gameLibrary.save(updated)
        }
    }

    Scaffold(
        topBar = {
            ButterscotchTopBar(
                { Text("Game Settings") },
                nav,
                navigationIcon = {
                    ButterscotchBackButton(nav)
                }
            )
        },
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(24.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            MetadataForm(
                layoutLibrary,
                state,
                null,
                loadOriginalIcon = { gameLibrary.extractOriginalIcon(entry) },
            )
        }
    }
}
