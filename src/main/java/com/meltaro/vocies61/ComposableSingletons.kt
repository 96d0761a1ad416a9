/*
 * Holds one composable lambda, stored in a val so every caller reuses the same function instance.
 */
package com.meltaro.vocies61

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

object ComposableSingletons {

    /**
     * Рисуем иконку из ресурсов R.drawable.tele_icon.
     */
    object SplashActivityKt {

        /**
         * Takes no parameters, so the image is always 108 dp square with the same description; it
         * must be invoked inside a composition, which painterResource needs.
         */
        val splashIcon: @Composable () -> Unit = {
            Image(
                painter = painterResource(id = R.drawable.tele_icon),
                contentDescription = "Telegram",
                modifier = Modifier.size(108.dp)
            )
        }
    }
}
