package net.midaza.butterscotch.android.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

/** The app's top bar; [actions] sit at its end. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ButterscotchTopBar(
    title: @Composable () -> Unit,
    navController: NavHostController,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
) {
    TopAppBar(title = title, navigationIcon = navigationIcon, actions = actions)
}

/** Goes back to the previous screen. */
@Composable
fun ButterscotchBackButton(nav: NavHostController) {
    IconButton(onClick = { nav.popBackStack() }) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
    }
}
