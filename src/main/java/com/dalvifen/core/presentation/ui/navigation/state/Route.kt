package com.dalvifen.core.presentation.ui.navigation.state

/** A screen destination; feature routes are @Serializable so back stacks survive recreation. */
interface Route
