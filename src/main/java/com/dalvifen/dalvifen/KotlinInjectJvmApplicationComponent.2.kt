package com.dalvifen.dalvifen

import kotlin.reflect.KClass

/**
 * Lets callers build the component through its interface class, delegating to
 * KotlinInjectJvmApplicationComponent.
 */
fun KClass<JvmApplicationComponent>.create(): JvmApplicationComponent =
    KotlinInjectJvmApplicationComponent::class.create() as JvmApplicationComponent
