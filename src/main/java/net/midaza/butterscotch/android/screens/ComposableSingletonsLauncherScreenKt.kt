/*
 * Holds each fixed piece of launcher-screen UI as a composable lambda that is built once and kept
 * in a single object, so callers can reuse the same instance. Each piece is stored in a private
 * var and read through an internal val getter with the same name minus the underscore, and nothing
 * here reassigns them. Most pieces are plain text labels or icons. swipeableSnackbar is the only
 * one with state: it wraps each snackbar in a swipe-to-dismiss box and uses dismissBackground as
 * the empty layer behind it.
 */
@file:Suppress("ktlint:standard:function-naming")

package net.midaza.butterscotch.android.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.meltaro.vocies61.R

import net.midaza.butterscotch.android.components.FrameAnimationImage

/**
 * As an object it has one shared instance, so every lambda below is allocated once for the whole
 * process rather than on every recomposition.
 */
object `ComposableSingletons$LauncherScreenKt` {
  private var _titleText: @Composable() () -> Unit = {
    Text("Butterscotch")
  }

  /**
   * The tint is a fixed black, so this icon ignores the theme's content colour.
   */
  private var _moreOptionsIcon: @Composable() () -> Unit = {
    Icon(
      imageVector = Icons.Filled.MoreVert,
      contentDescription = "More options",
      tint = Color.Black,
    )
  }

  private var _settingsText: @Composable() () -> Unit = {
    Text("Settings")
  }

  /**
   * A null content description marks the icon as decorative, so accessibility services only read
   * the text label paired with it.
   */
  private var _settingsIcon: @Composable() () -> Unit = {
    Icon(
      imageVector = Icons.Filled.Settings,
      contentDescription = null,
    )
  }

  private var _discordText: @Composable() () -> Unit = {
    Text("Discord Community")
  }

  /**
   * The size is forced to 24 dp, so this drawable matches the vector icons whatever its own
   * dimensions are.
   */
  private var _discordIcon: @Composable() () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.discord),
      contentDescription = null,
      modifier = Modifier.size(24.dp),
    )
  }

  private var _lorittaText: @Composable() () -> Unit = {
    Text("Loritta")
  }

  /**
   * Same filled star vector as unfavoriteIcon, but with the default tint instead of the fixed
   * amber colour.
   */
  private var _lorittaIcon: @Composable() () -> Unit = {
    Icon(
      imageVector = Icons.Filled.Star,
      contentDescription = null,
      modifier = Modifier.size(24.dp),
    )
  }

  private var _sparklyPowerText: @Composable() () -> Unit = {
    Text("SparklyPower")
  }

  private var _sparklyPowerIcon: @Composable() () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.pickaxe),
      contentDescription = null,
      modifier = Modifier.size(24.dp),
    )
  }

  private var _aboutText: @Composable() () -> Unit = {
    Text("About")
  }

  private var _aboutIcon: @Composable() () -> Unit = {
    Icon(
      imageVector = Icons.Filled.Info,
      contentDescription = null,
    )
  }

  /**
   * Left empty, so nothing is drawn behind the snackbar while it is being swiped away.
   */
  private var _dismissBackground: @Composable() RowScope.() -> Unit = {
  }

  private var _swipeableSnackbar: @Composable() (SnackbarData) -> Unit = { data ->
    // Keyed by the snackbar so each one keeps its own swipe state
    key(data) {
      // Because this state is remembered inside key(data), a new snackbar starts unswiped instead
      // of inheriting the offset of the previous one.
      val dismissState = rememberSwipeToDismissBoxState()
      // Once a swipe passes the dismiss threshold, data.dismiss() ends the host's pending
      // showSnackbar call with a Dismissed result.
      SwipeToDismissBox(
        state = dismissState,
        backgroundContent = _dismissBackground,
        onDismiss = { data.dismiss() },
      ) {
        // The container and text colours are fixed, and only the action button colour follows the
        // theme's primary colour.
        Snackbar(
          modifier = Modifier.padding(12.dp),
          action = {
            val actionLabel = data.visuals.actionLabel
            if (actionLabel != null) {
              // The button appears only when the snackbar was shown with an action label. Tapping
              // it ends showSnackbar with an ActionPerformed result.
              TextButton(onClick = { data.performAction() }) {
                Text(actionLabel)
              }
            }
          },
          containerColor = Color(0xFF2B2B2B),
          contentColor = Color.White,
          actionContentColor = MaterialTheme.colorScheme.primary,
        ) {
          Row(verticalAlignment = Alignment.CenterVertically) {
            // Shows an animated image built from the two update drawables, to the left of the
            // message text.
            FrameAnimationImage(listOf(R.drawable.update_1, R.drawable.update_2), 500L, "Update Image", 8, 8, 3)
            Spacer(Modifier.width(8.dp))
            // The message text is whatever string the caller passed to the snackbar host.
            Text(data.visuals.message)
          }
        }
      }
    }
  }

  private var _addGameText: @Composable() () -> Unit = {
    Text("Add Game")
  }

  private var _addGameIcon: @Composable() () -> Unit = {
    Icon(
      imageVector = Icons.Filled.Add,
      contentDescription = null,
    )
  }

  /**
   * Filled star paired with the "Unfavorite" label. favoriteIcon uses the same amber tint with an
   * outlined star, so the two only differ in fill.
   */
  private var _unfavoriteIcon: @Composable() () -> Unit = {
    Icon(
      imageVector = Icons.Filled.Star,
      contentDescription = "Unfavorite Game",
      tint = Color(0xFFFEB529),
    )
  }

  private var _favoriteIcon: @Composable() () -> Unit = {
    Icon(
      imageVector = Icons.Filled.StarBorder,
      contentDescription = "Favorite Game",
      tint = Color(0xFFFEB529),
    )
  }

  /**
   * Unlike the menu's settingsIcon, this one has a content description, so it can be announced
   * when shown without a text label.
   */
  private var _gameSettingsIcon: @Composable() () -> Unit = {
    Icon(
      imageVector = Icons.Filled.Settings,
      contentDescription = "Game settings",
    )
  }

  /**
   * Each getter exposes its lambda read-only, so code outside this object cannot swap it.
   */
  internal val titleText: @Composable() () -> Unit
    get() = _titleText

  internal val moreOptionsIcon: @Composable() () -> Unit
    get() = _moreOptionsIcon

  internal val settingsText: @Composable() () -> Unit
    get() = _settingsText

  internal val settingsIcon: @Composable() () -> Unit
    get() = _settingsIcon

  internal val discordText: @Composable() () -> Unit
    get() = _discordText

  internal val discordIcon: @Composable() () -> Unit
    get() = _discordIcon

  internal val lorittaText: @Composable() () -> Unit
    get() = _lorittaText

  internal val lorittaIcon: @Composable() () -> Unit
    get() = _lorittaIcon

  internal val sparklyPowerText: @Composable() () -> Unit
    get() = _sparklyPowerText

  internal val sparklyPowerIcon: @Composable() () -> Unit
    get() = _sparklyPowerIcon

  internal val aboutText: @Composable() () -> Unit
    get() = _aboutText

  internal val aboutIcon: @Composable() () -> Unit
    get() = _aboutIcon

  internal val dismissBackground: @Composable() RowScope.() -> Unit
    get() = _dismissBackground

  internal val swipeableSnackbar: @Composable() (SnackbarData) -> Unit
    get() = _swipeableSnackbar

  internal val addGameText: @Composable() () -> Unit
    get() = _addGameText

  internal val addGameIcon: @Composable() () -> Unit
    get() = _addGameIcon

  internal val unfavoriteIcon: @Composable() () -> Unit
    get() = _unfavoriteIcon

  internal val favoriteIcon: @Composable() () -> Unit
    get() = _favoriteIcon

  internal val gameSettingsIcon: @Composable() () -> Unit
    get() = _gameSettingsIcon
}
