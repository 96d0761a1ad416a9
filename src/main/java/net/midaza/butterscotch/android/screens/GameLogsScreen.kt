/*
 * Shows the newest log of one library game on a screen with a top bar and a back button.
 * GameLogsScreen looks up the entry by id and passes its logs directory to GameLogContent.
 * GameLogContent reads "latest.log" once in the background and shows its text in a box that
 * scrolls both ways. A placeholder message is shown until text is loaded or when there is none.
 */
package net.midaza.butterscotch.android.screens

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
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
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.text.Charsets
import net.midaza.butterscotch.android.components.ButterscotchBackButton
import net.midaza.butterscotch.android.components.ButterscotchTopBar
import net.midaza.butterscotch.android.library.GameLibrary

@Composable
fun GameLogsScreen(library: GameLibrary, gameId: UUID, nav: NavHostController) {
    // If no game has this id, the composable returns without drawing anything, not even the top
    // bar.
    val entry = library.findById(gameId) ?: return

    Scaffold(
        topBar = {
            ButterscotchTopBar(
                title = {
                    Text("Logs")
                },
                navController = nav,
                navigationIcon = {
                    ButterscotchBackButton(nav)
                }
            )
        }
    ) { innerPadding ->
        GameLogContent(library.logsDir(entry), Modifier.fillMaxSize().padding(innerPadding))
    }
}

@Composable
fun GameLogContent(logsDir: File, modifier: Modifier = Modifier) {
    val scrollHorizontalState = rememberScrollState()
    val scrollVerticalState = rememberScrollState()
    // Null stands for both "not read yet" and "no log file", so both cases show the same
    // placeholder.
    var text: String? by remember { mutableStateOf(null) }

    // Loads the latest log once, off the main thread
    LaunchedEffect(Unit) {
        // The whole file is read into one string, so a very large log is held in memory all at
        // once.
        withContext(Dispatchers.IO) {
            val latestLog = File(logsDir, "latest.log")
            text = if (latestLog.exists()) latestLog.readText(Charsets.UTF_8) else null
        }
    }

    // Padding comes before the scroll modifiers, so the 24dp margin stays fixed while the content
    // scrolls inside it.
    Box(
        modifier = modifier
            .padding(24.dp)
            .horizontalScroll(scrollHorizontalState)
            .verticalScroll(scrollVerticalState),
        contentAlignment = Alignment.TopStart
    ) {
        if (text != null) {
            Text(
                text = text!!,
                color = Color(0xFFE0E0E0),
                fontSize = 10.sp,
                fontFamily = FontFamily.Monospace,
                lineHeight = 11.sp,
                softWrap = true
            )
        } else {
            Text("No logs yet... :(")
        }
    }
}
