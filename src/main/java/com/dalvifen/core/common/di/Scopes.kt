/*
 * Declares marker classes for the app, account, profile and screen scopes, and a qualifier for the
 * application-wide coroutine scope.
 */
package com.dalvifen.core.common.di

import me.tatarka.inject.annotations.Qualifier

/**
 * The private constructor prevents instances and outside subclasses, so these classes serve only
 * as type markers.
 */
abstract class AppScope private constructor()

abstract class AccountScope private constructor()

abstract class ProfileScope private constructor()

abstract class ScreenScope private constructor()

/** Marks the application-wide CoroutineScope. */
@Qualifier
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
annotation class ApplicationScope
