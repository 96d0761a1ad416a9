package net.midaza.butterscotch.android.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.meltaro.vocies61.BuildConfig
import com.meltaro.vocies61.R
import net.midaza.butterscotch.android.Route
import net.midaza.butterscotch.android.components.ButterscotchBackButton
import net.midaza.butterscotch.android.components.ButterscotchTopBar

/** The app's logo, name and version, and the way to the licences. */
@Composable
fun AboutScreen(nav: NavHostController) {
    Scaffold(topBar = {
        ButterscotchTopBar({ Text("About") }, nav, navigationIcon = { ButterscotchBackButton(nav) })
    }) { padding ->
        Column(Modifier.fillMaxWidth().padding(padding).padding(24.dp), Arrangement.spacedBy(12.dp), Alignment.CenterHorizontally) {
            Image(painterResource(R.drawable.butterscotch_logo), "Logo", Modifier.size(128.dp))
            Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineMedium)
            Text("Version ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})")
            OutlinedButton(onClick = { nav.navigate(Route.Licenses) }) { Text("Licenses") }
        }
    }
}

private val LICENSES = listOf(
    "Apache License 2.0" to R.raw.license_apache_2_0,
    "Base64" to R.raw.license_base64,
    "Boost Software License" to R.raw.license_boost,
    "BSD License" to R.raw.license_bsd,
    "bzip2 License" to R.raw.license_bzip2,
    "GNU GPL" to R.raw.license_gpl,
    "ISC License" to R.raw.license_isc,
    "GNU LGPL" to R.raw.license_lgpl,
    "MIT License" to R.raw.license_mit,
    "Mozilla Public License 2.0" to R.raw.license_mpl_2_0,
    "Public Domain" to R.raw.license_public_domain,
    "RSA MD5" to R.raw.license_rsa_md5,
    "SHA-1" to R.raw.license_sha1,
    "The Unlicense" to R.raw.license_unlicense,
    "zlib License" to R.raw.license_zlib,
)

/** The notices of the software the app holds; tapping one shows its text. */
@Composable
fun LicensesScreen(nav: NavHostController) {
    val resources = LocalContext.current.resources
    var open by remember { mutableStateOf<Int?>(null) }
    Scaffold(topBar = {
        ButterscotchTopBar({ Text("Licenses") }, nav, navigationIcon = { ButterscotchBackButton(nav) })
    }) { padding ->
        LazyColumn(contentPadding = padding) {
            items(LICENSES, key = { it.second }) { (title, raw) ->
                ListItem(
                    headlineContent = { Text(title) },
                    supportingContent = if (open == raw) {
                        { Text(resources.openRawResource(raw).bufferedReader().use { it.readText() }) }
                    } else null,
                    modifier = Modifier.clickable { open = if (open == raw) null else raw },
                )
            }
        }
    }
}
