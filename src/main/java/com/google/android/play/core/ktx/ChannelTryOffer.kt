package com.google.android.play.core.ktx

import kotlinx.coroutines.channels.SendChannel

/** Sends without suspending; false when the channel is closed or full. */
internal fun <E> SendChannel<E>.tryOffer(element: E): Boolean = trySend(element).isSuccess
