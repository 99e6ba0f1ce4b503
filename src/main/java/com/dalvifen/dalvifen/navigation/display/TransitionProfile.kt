/*
 * Enumerates three transition choices: None, Mobile and Desktop.
 */
package com.dalvifen.dalvifen.navigation.display

enum class TransitionProfile {
    None,
    Mobile,
    Desktop,
}
