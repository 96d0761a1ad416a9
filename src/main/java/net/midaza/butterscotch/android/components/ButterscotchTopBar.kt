package net.midaza.butterscotch.android.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.navigation.NavHostController
import net.midaza.butterscotch.android.R

/** The app's top bar, light on the dark screens so that its dark title and icons show; [actions] sit at its end. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ButterscotchTopBar(
    title: @Composable () -> Unit,
    navController: NavHostController,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
) {
    // Text buttons among the actions take the primary colour, so it is dark here too.
    MaterialTheme(colorScheme = MaterialTheme.colorScheme.copy(primary = Color.Black)) {
        // The nested theme changes only primary; copy keeps every other colour of the outer
        // scheme.
        TopAppBar(
            title = title, navigationIcon = navigationIcon, actions = actions,
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = colorResource(R.color.splash_background),
                titleContentColor = Color.Black, navigationIconContentColor = Color.Black, actionIconContentColor = Color.Black,
            ),
        )
    }
}

/** Goes back to the previous screen. */
@Composable
fun ButterscotchBackButton(nav: NavHostController) {
    // The bar itself never navigates; this button is passed in as navigationIcon where a screen
    // wants it.
    IconButton(onClick = { nav.popBackStack() }) {
        // The icon has no text, so this description is what accessibility services read out.
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
    }
}
