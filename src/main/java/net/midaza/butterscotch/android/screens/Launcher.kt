/*
 * Renders the home screen: a scaffold with an overflow menu in the top bar, an Add Game button
 * that opens the import route, and a lazy list of gameLibrary.games. Each row starts its game
 * through GameActivity, flips its favorite flag through gameLibrary.save, or opens the game's
 * overview route, and all navigation goes through the one NavHostController. A LaunchedEffect
 * watches the shared updateAvailable flag and shows an indefinite snackbar whose action calls
 * updateAvailableClickCallback. GameIcon, which SettingsScreen also uses, chooses the picture
 * shown for a game.
 */
package net.midaza.butterscotch.android.screens

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import net.midaza.butterscotch.android.GameActivity
import net.midaza.butterscotch.android.Route
import net.midaza.butterscotch.android.components.ButterscotchTopBar
import net.midaza.butterscotch.android.library.GameEntry
import net.midaza.butterscotch.android.library.GameLibrary
import net.midaza.butterscotch.android.updateAvailable

private const val DISCORD_URL = "https://discord.com/"
private const val LORITTA_URL = "https://loritta.website/"
private const val SPARKLYPOWER_URL = "https://sparklypower.net/"

/**
 * The game list with its menu and "Add Game". (This file is not named LauncherScreen.kt, whose
 * Compose singletons class ComposableSingletonsLauncherScreenKt.kt already holds.)
 */
@Composable
fun LauncherScreen(gameLibrary: GameLibrary, nav: NavHostController, updateAvailableClickCallback: () -> Unit) {
    val singletons = `ComposableSingletons$LauncherScreenKt`
    val context = LocalContext.current
    // Remembered so that one host survives recomposition; the update effect and the Scaffold's
    // SnackbarHost must share this instance.
    val snackbarHostState = remember { SnackbarHostState() }
    var menuOpen by remember { mutableStateOf(false) }
    val openPage = { url: String -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }

    // Keyed on the flag, so the effect restarts whenever the flag changes, and cancelling a
    // running showSnackbar dismisses its snackbar. showSnackbar suspends until the user acts, so
    // the callback runs only on ActionPerformed, never after a swipe or other dismissal.
    LaunchedEffect(updateAvailable.value) {
        if (updateAvailable.value &&
            snackbarHostState.showSnackbar("An update is available", "Update", duration = SnackbarDuration.Indefinite) == SnackbarResult.ActionPerformed
        ) {
            updateAvailableClickCallback()
        }
    }

    Scaffold(
        topBar = {
            ButterscotchTopBar(singletons.titleText, nav, actions = {
                Box {
                    IconButton(onClick = { menuOpen = true }, content = singletons.moreOptionsIcon)
                    DropdownMenu(menuOpen, { menuOpen = false }) {
                        val items = listOf(
                            Triple(singletons.settingsText, singletons.settingsIcon) { nav.navigate(Route.GeneralSettings) },
                            Triple(singletons.discordText, singletons.discordIcon) { openPage(DISCORD_URL) },
                            Triple(singletons.lorittaText, singletons.lorittaIcon) { openPage(LORITTA_URL) },
                            Triple(singletons.sparklyPowerText, singletons.sparklyPowerIcon) { openPage(SPARKLYPOWER_URL) },
                            Triple(singletons.aboutText, singletons.aboutIcon) { nav.navigate(Route.About) },
                        )
                        for ((text, icon, action) in items) {
                            // The menu is closed before the action runs, so it is already shut
                            // when the user comes back from a pushed route or an external page.
                            DropdownMenuItem(text = text, leadingIcon = icon, onClick = {
                                menuOpen = false
                                action()
                            })
                        }
                    }
                }
            })
        },
        snackbarHost = { SnackbarHost(snackbarHostState, snackbar = singletons.swipeableSnackbar) },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = singletons.addGameText,
                icon = singletons.addGameIcon,
                onClick = { nav.navigate(Route.ImportGame) },
            )
        },
    ) { padding ->
        LazyColumn(Modifier.fillMaxSize(), contentPadding = padding) {
            // Rows are keyed by the game's UUID text, so per-row state follows its game when the
            // list changes; LazyColumn requires these keys to be unique.
            items(gameLibrary.games, key = { it.id.toString() }) { game ->
                Row(
                    Modifier.fillMaxWidth().clickable { GameActivity.start(context, game.id) }.padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    GameIcon(gameLibrary, game, Modifier.size(48.dp))
                    Text(game.title, Modifier.weight(1f).padding(horizontal = 16.dp))
                    // The entry is never changed in place: a copy with favorited flipped is saved,
                    // and the icon swaps once gameLibrary.games yields that copy.
                    IconButton(
                        onClick = { gameLibrary.save(game.copy(favorited = !game.favorited)) },
                        content = if (game.favorited) singletons.unfavoriteIcon else singletons.favoriteIcon,
                    )
                    IconButton(
                        onClick = { nav.navigate(Route.GameOverview(game.id.toString())) },
                        content = singletons.gameSettingsIcon,
                    )
                }
            }
        }
    }
}

/** The game's custom icon, else the one its files carry, else a plain square. */
@Composable
internal fun GameIcon(gameLibrary: GameLibrary, game: GameEntry, modifier: Modifier) {
    val file = gameLibrary.iconFile(game)
    // Keyed on the entry and the file's modification time, so replacing the icon file makes it
    // decode again. File.lastModified returns 0 for a missing file, so deleting the custom icon
    // changes the key to 0 and the block falls back to extractOriginalIcon.
    val icon = remember(game, file.lastModified()) {
        (if (file.exists()) BitmapFactory.decodeFile(file.absolutePath) else gameLibrary.extractOriginalIcon(game))?.asImageBitmap()
    }
    // A null bitmap, from an undecodable file or from no original icon, gives a light gray square
    // of the same size.
    if (icon != null) Image(icon, "${game.title} icon", modifier) else Box(modifier.background(Color.LightGray))
}
