package net.midaza.butterscotch.android

import kotlinx.serialization.Serializable

/** The destinations of [ButterscotchApp]; a game is named by its id's string form. */
@Serializable
sealed interface Route {
    /**
     * Screens without arguments are objects. Game screens carry the id as a String, so every route
     * stays serializable.
     */
    @Serializable data object Launcher : Route
    @Serializable data object ImportGame : Route
    @Serializable data object About : Route
    @Serializable data object Licenses : Route
    @Serializable data object GeneralSettings : Route
    @Serializable data object LayoutManager : Route
    @Serializable data class GameOverview(val gameId: String) : Route
    @Serializable data class GameSettings(val gameId: String) : Route
    @Serializable data class SaveSlotList(val gameId: String) : Route
    /**
     * A slot is addressed by both ids, and both are kept as strings like the other game routes.
     */
    @Serializable data class SaveSlotDetail(val gameId: String, val slotId: String) : Route
    @Serializable data class GameLogs(val gameId: String) : Route
}
