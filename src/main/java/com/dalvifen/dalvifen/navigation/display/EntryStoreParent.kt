/*
 * Pairs a namespace string with a ViewModelStore that each instance creates and owns.
 */
package com.dalvifen.dalvifen.navigation.display

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class EntryStoreParent(
    val namespace: String,
) : ViewModelStoreOwner {
    override val viewModelStore: ViewModelStore = ViewModelStore()
}
