package de.rensavio.app

import de.rensavio.app.data.AppVersion

/** The update row of the start screen. */
sealed interface UpdateState {
    data object Idle : UpdateState
    data object Checking : UpdateState
    data object NoUpdate : UpdateState
    data class Available(val version: AppVersion) : UpdateState
    data object Downloading : UpdateState
    data class Error(val message: String) : UpdateState
}
