/*
 * Builds the app's whole navigation graph and opens it on the launcher screen. A single navigation
 * controller is created here and handed to every screen, which use it to move between
 * destinations. The game library, layout library and settings store are also passed in and shared
 * by whichever screens need them. Routes that concern one game carry its id as a string, which is
 * decoded and parsed into a UUID before the screen is built.
 */
package net.midaza.butterscotch.android

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import java.util.UUID
import net.midaza.butterscotch.android.layouts.LayoutLibrary
import net.midaza.butterscotch.android.library.GameLibrary
import net.midaza.butterscotch.android.screens.AboutScreen
import net.midaza.butterscotch.android.screens.GameLogsScreen
import net.midaza.butterscotch.android.screens.GameSettingsScreen
import net.midaza.butterscotch.android.screens.GeneralSettingsScreen
import net.midaza.butterscotch.android.screens.ImportScreen
import net.midaza.butterscotch.android.screens.LauncherScreen
import net.midaza.butterscotch.android.screens.LayoutManagerScreen
import net.midaza.butterscotch.android.screens.LicensesScreen
import net.midaza.butterscotch.android.screens.SaveSlotDetailScreen
import net.midaza.butterscotch.android.screens.SaveSlotListScreen
import net.midaza.butterscotch.android.screens.SettingsScreen
import net.midaza.butterscotch.android.settings.SettingsStore

@Composable
fun ButterscotchApp(
    gameLibrary: GameLibrary,
    layoutLibrary: LayoutLibrary,
    settingsStore: SettingsStore,
    updateAvailableClickCallback: () -> Unit
) {
    // rememberNavController keeps the same controller across recompositions, so the back stack
    // survives redraws of this composable.
    val nav = rememberNavController()
    // Moving forward slides the new screen in toward the start edge and pushes the old one out the
    // same way, while going back reverses both directions. Each slide lasts 250 milliseconds.
    NavHost(
        navController = nav,
        startDestination = Route.Launcher,
        enterTransition = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Start, animationSpec = tween(250)) },
        exitTransition = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Start, animationSpec = tween(250)) },
        popEnterTransition = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.End, animationSpec = tween(250)) },
        popExitTransition = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.End, animationSpec = tween(250)) },
    ) {
        // The launcher is the start destination and the only screen that receives the
        // update-available callback.
        composable<Route.Launcher> {
            LauncherScreen(gameLibrary, nav, updateAvailableClickCallback)
        }
        composable<Route.ImportGame> {
            ImportScreen(gameLibrary, layoutLibrary, nav)
        }
        composable<Route.About> {
            AboutScreen(nav)
        }
        composable<Route.Licenses> {
            LicensesScreen(nav)
        }
        composable<Route.GeneralSettings> {
            GeneralSettingsScreen(gameLibrary, layoutLibrary, settingsStore, nav)
        }
        composable<Route.LayoutManager> {
            LayoutManagerScreen(gameLibrary, layoutLibrary, nav)
        }
        // This route shows SettingsScreen, while GameSettingsScreen belongs to the GameSettings
        // route below.
        composable<Route.GameOverview> {
            val args = it.toRoute<Route.GameOverview>()
            // UUID.fromString throws IllegalArgumentException on a malformed string, so callers
            // must pass gameId as a UUID's string form. Every game route below repeats this parse.
            val uuid = UUID.fromString(args.gameId)

            SettingsScreen(gameLibrary, uuid, nav)
        }
        composable<Route.GameSettings> {
            val args = it.toRoute<Route.GameSettings>()
            val uuid = UUID.fromString(args.gameId)

            GameSettingsScreen(gameLibrary, layoutLibrary, uuid, nav)
        }
        composable<Route.SaveSlotList> {
            val args = it.toRoute<Route.SaveSlotList>()
            val uuid = UUID.fromString(args.gameId)

            SaveSlotListScreen(gameLibrary, uuid, nav)
        }
        composable<Route.SaveSlotDetail> {
            val args = it.toRoute<Route.SaveSlotDetail>()
            val uuid = UUID.fromString(args.gameId)

            // slotId is passed through as the route holds it, with no parsing.
            SaveSlotDetailScreen(gameLibrary, uuid, args.slotId, nav)
        }
        composable<Route.GameLogs> {
            val args = it.toRoute<Route.GameLogs>()
            val uuid = UUID.fromString(args.gameId)

            GameLogsScreen(gameLibrary, uuid, nav)
        }
    }
}
