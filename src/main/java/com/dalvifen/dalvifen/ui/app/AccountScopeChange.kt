package com.dalvifen.dalvifen.ui.app

import com.dalvifen.core.domain.user.data.UserData

/**
 * Represents an account scope transition as a single, consistent observable.
 *
 * @see Create Indicates the account scope is being created with the given user data
 * @see Destroy Indicates the account scope is being destroyed
 */
sealed interface AccountScopeChange {
    /**
     * Equality follows userData, so repeated Create values with equal data compare equal.
     */
    data class Create(val userData: UserData) : AccountScopeChange

    data object Destroy : AccountScopeChange

}
