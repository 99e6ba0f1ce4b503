/*
 * Builds ViewModels from a registry. Each ViewModelEntry pairs a class with a factory lambda,
 * ZeroViewModelFactory indexes the entries by class, and create looks up the entry and runs it
 * with the screen's creation context.
 */
package com.dalvifen.core.common.di

import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass

/** What a ViewModel is created with: the route or arguments of the screen that asks for it. */
class ViewModelCreationContext(val args: Any? = null)

/** One ViewModel class and how to build it; the generated components collect these into a set. */
open class ViewModelEntry(
    val viewModelClass: KClass<out ViewModel>,
    private val factory: (ViewModelCreationContext) -> ViewModel,
) {
    fun create(context: ViewModelCreationContext): ViewModel = factory(context)
}

interface ViewModelFactory {
    fun <T : ViewModel> create(viewModelClass: KClass<T>, context: ViewModelCreationContext): T
}

interface ZeroViewModelProvider {
    fun <T : ViewModel> provide(viewModelClass: KClass<T>, context: ViewModelCreationContext): T
}

/** Builds a ViewModel from the entry registered for its class. */
open class ZeroViewModelFactory(private val entries: Set<ViewModelEntry>) : ViewModelFactory {
    /**
     * Built once from the set. If two entries share a class, associateBy keeps the last one.
     */
    private val byClass = entries.associateBy { it.viewModelClass }

    fun canCreate(viewModelClass: KClass<out ViewModel>): Boolean = viewModelClass in byClass

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(viewModelClass: KClass<T>, context: ViewModelCreationContext): T {
        // An unregistered class fails with IllegalArgumentException, so check canCreate first to
        // avoid it.
        val entry = requireNotNull(byClass[viewModelClass]) { "No ViewModel entry for ${viewModelClass.simpleName}" }
        // The unchecked cast holds only if each entry's factory returns an instance of its own
        // viewModelClass.
        return entry.create(context) as T
    }
}
