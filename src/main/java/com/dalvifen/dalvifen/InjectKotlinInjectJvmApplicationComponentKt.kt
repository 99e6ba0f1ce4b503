package com.dalvifen.dalvifen

import kotlin.reflect.KClass

/**
 * Each call builds a new component with an empty cache, and with it a separate set of stores and
 * clients. Keep one instance per application.
 */
public fun KClass<KotlinInjectJvmApplicationComponent>.create(): KotlinInjectJvmApplicationComponent = InjectKotlinInjectJvmApplicationComponent()
