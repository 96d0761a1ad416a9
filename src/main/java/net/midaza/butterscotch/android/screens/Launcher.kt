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
    val snackbarHostState = remember { SnackbarHostState() }
    var menuOpen by remember { mutableStateOf(false) }
    val openPage = { url: String -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }

    LaunchedEffect(updateAvailable.value) {
        if (updateAvailable.value &&
            snackbarHostState.showSnackbar("An update is available", "Update", duration = SnackbarDuration.Indefinite) == SnackbarResult.ActionPerformed
        ) {
            updateAvailableClickCallback()
        }
    }

    Scaffold(
        topBar = {
            ButterscotchTopBar(singletons.`lambda$_462343177`, nav, actions = {
                Box {
                    IconButton(onClick = { menuOpen = true }, content = singletons.`lambda$_1028805308`)
                    DropdownMenu(menuOpen, { menuOpen = false }) {
                        val items = listOf(
                            Triple(singletons.`lambda$1811640877`, singletons.`lambda$_472808080`) { nav.navigate(Route.GeneralSettings) },
                            Triple(singletons.`lambda$_1617787100`, singletons.`lambda$2050020775`) { openPage(DISCORD_URL) },
                            Triple(singletons.`lambda$_983488091`, singletons.`lambda$_1610647512`) { openPage(LORITTA_URL) },
                            Triple(singletons.`lambda$_349189082`, singletons.`lambda$_976348503`) { openPage(SPARKLYPOWER_URL) },
                            Triple(singletons.`lambda$285109927`, singletons.`lambda$_342049494`) { nav.navigate(Route.About) },
                        )
                        for ((text, icon, action) in items) {
                            DropdownMenuItem(text = text, leadingIcon = icon, onClick = {
                                menuOpen = false
                                action()
                            })
                        }
                    }
                }
            })
        },
        snackbarHost = { SnackbarHost(snackbarHostState, snackbar = singletons.`lambda$279074497`) },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = singletons.`lambda$1074554121`,
                icon = singletons.`lambda$_1073846710`,
                onClick = { nav.navigate(Route.ImportGame) },
            )
        },
    ) { padding ->
        LazyColumn(Modifier.fillMaxSize(), contentPadding = padding) {
            items(gameLibrary.games, key = { it.id.toString() }) { game ->
                Row(
                    Modifier.fillMaxWidth().clickable { GameActivity.start(context, game.id) }.padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    GameIcon(gameLibrary, game, Modifier.size(48.dp))
                    Text(game.title, Modifier.weight(1f).padding(horizontal = 16.dp))
                    IconButton(
                        onClick = { gameLibrary.save(game.copy(favorited = !game.favorited)) },
                        content = if (game.favorited) singletons.`lambda$_571245790` else singletons.`lambda$1953953643`,
                    )
                    IconButton(
                        onClick = { nav.navigate(Route.GameOverview(game.id.toString())) },
                        content = singletons.`lambda$1803777888`,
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
    val icon = remember(game, file.lastModified()) {
        (if (file.exists()) BitmapFactory.decodeFile(file.absolutePath) else gameLibrary.extractOriginalIcon(game))?.asImageBitmap()
    }
    if (icon != null) Image(icon, "${game.title} icon", modifier) else Box(modifier.background(Color.LightGray))
}
