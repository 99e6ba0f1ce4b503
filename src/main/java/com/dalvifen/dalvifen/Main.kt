/*
 * Starts the desktop app and routes OS-delivered deep links into it. It first registers URL
 * handlers: the AWT Desktop API and a reflective macOS EAWT handler. It then pulls a link out of
 * the command-line args and launches Compose with a component built once and cached. Every link
 * passes through handleDesktopDeepLink, which normalizes it, checks its prefix, drops repeats
 * within 1.5 s, records a close policy, submits it and raises the window. The pending close policy
 * depends on desktopAppInitialized, which becomes true once MainComposeApp reports initial
 * readiness, and it is read and cleared through consumeDeepLinkClosePolicy.
 */
package com.dalvifen.dalvifen

import androidx.compose.ui.window.application

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import co.touchlab.kermit.platformLogWriter

import com.dalvifen.core.common.app.JvmAppInfo
import com.dalvifen.dalvifen.deeplink.submitIncomingDeepLink

import java.awt.Desktop
import java.awt.Window
import java.lang.reflect.Proxy

import javax.swing.SwingUtilities

private var jvmComponentInstance: JvmApplicationComponent? = null

/**
 * On the first call, logging is set up (Debug level in debug builds, Warn otherwise) before the
 * component is created, and the component is then cached. Later calls return the cached instance
 * and skip logger setup.
 */
fun createJvmComponent(): JvmApplicationComponent {
    if (jvmComponentInstance == null) {
        Logger.setLogWriters(platformLogWriter())

        val minSeverity: Severity =
            if (JvmAppInfo().isDebugBuild()) {
                Severity.Debug
            } else {
                Severity.Warn
            }
        Logger.setMinSeverity(minSeverity)

        jvmComponentInstance = JvmApplicationComponent::class.create()
    }
    return jvmComponentInstance!!
}

internal const val WINDOW_MIN_WIDTH = 1000
internal const val WINDOW_MIN_HEIGHT = 800
private const val DEEP_LINK_DUPLICATE_WINDOW_MILLIS = 1_500L
private val WHITESPACE_REGEX = Regex("\\s+")
private val DEEP_LINK_REGEX =
    Regex("(?i)(zero-account:|launch\\.app\\.example:|https://launch\\.app\\.example/)\\S+")
private var lastHandledDeepLink: String? = null
private var lastHandledDeepLinkTimestampMillis: Long = 0L

@Volatile
internal var desktopAppInitialized = false

@Volatile
private var deepLinkClosePolicy: DesktopDeepLinkClosePolicy? = null

fun main(args: Array<String>) {
    registerDesktopDeepLinkHandler()

    val startupDeepLink = extractIncomingDeepLink(args)
    if (startupDeepLink != null) {
        handleDesktopDeepLink(startupDeepLink, origin = DesktopDeepLinkOrigin.StartupArgs)
    }

    application {
        MainComposeApp(
            createComponent = {
                createJvmComponent()
            },
            onInitialReady = { desktopAppInitialized = true },
        )
    }
}

private fun extractIncomingDeepLink(args: Array<String>): String? {
    val normalizedArgs = args.map(::normalizeDeepLinkInput)

    normalizedArgs.firstOrNull(::isDeepLinkCandidate)?.let { return it }

    normalizedArgs.firstNotNullOfOrNull { arg ->
        DEEP_LINK_REGEX.find(arg)?.value
    }?.let { match ->
        return match
    }

    // Try the arguments joined together as a single URL.
    val joinedArgs = normalizedArgs.joinToString(separator = "")
    return if (isDeepLinkCandidate(joinedArgs)) {
        joinedArgs
    } else {
        DEEP_LINK_REGEX.find(joinedArgs)?.value
    }
}

/**
 * Removes every whitespace character, not just the edges, so a link broken by spaces or newlines
 * becomes one token. This normalized form is also the duplicate-check key.
 */
private fun normalizeDeepLinkInput(input: String): String {
    val trimmed = input.trim()
    return trimmed.replace(WHITESPACE_REGEX, "")
}

/**
 * The three prefixes match, case-insensitively, those in DEEP_LINK_REGEX.
 */
private fun isDeepLinkCandidate(input: String): Boolean {
    return input.startsWith("zero-account:", ignoreCase = true) ||
        input.startsWith("launch.app.example:", ignoreCase = true) ||
        input.startsWith("https://launch.app.example/", ignoreCase = true)
}

/**
 * The legacy handler is attempted in both branches. If both handlers deliver the same link, the
 * second is dropped when it arrives within 1.5 s of the first.
 */
private fun registerDesktopDeepLinkHandler() {
    if (!Desktop.isDesktopSupported()) {
        Logger.i("Desktop API unavailable; skipping OpenURI handler registration.")
        registerLegacyMacOpenUriHandler()
        return
    }

    val desktop = runCatching { Desktop.getDesktop() }
        .onFailure { throwable ->
            Logger.w("Failed to access Desktop API for OpenURI handler registration.", throwable)
        }
        .getOrNull()

    if (desktop != null && desktop.isSupported(Desktop.Action.APP_OPEN_URI)) {
        desktop.setOpenURIHandler { event ->
            handleDesktopDeepLink(event.uri.toString(), origin = DesktopDeepLinkOrigin.OpenUriEvent)
        }
    } else {
        Logger.i("APP_OPEN_URI not supported; desktop deep links will use startup args only.")
    }

    // Also register the legacy Apple EAWT handler.
    registerLegacyMacOpenUriHandler()
}

/**
 * Reflection and a dynamic Proxy avoid any compile-time dependency on com.apple.eawt. If a class
 * or method is absent, the failure is logged at debug level and ignored.
 */
private fun registerLegacyMacOpenUriHandler() {
    runCatching {
        val applicationClass = Class.forName("com.apple.eawt.Application")
        val openUriHandlerClass = Class.forName("com.apple.eawt.OpenURIHandler")
        val openUriEventClass = Class.forName("com.apple.eawt.AppEvent\$OpenURIEvent")

        val getApplicationMethod = applicationClass.getMethod("getApplication")
        val macApplication = getApplicationMethod.invoke(null)
        val eventGetUri = openUriEventClass.getMethod("getURI")

        val handler = Proxy.newProxyInstance(
            openUriHandlerClass.classLoader,
            arrayOf(openUriHandlerClass),
        ) { _, method, methodArgs ->
            if (method.name == "openURI") {
                val rawUrl = methodArgs
                    ?.firstOrNull()
                    ?.let { event -> eventGetUri.invoke(event)?.toString() }
                    .orEmpty()
                if (rawUrl.isNotBlank()) {
                    handleDesktopDeepLink(rawUrl, origin = DesktopDeepLinkOrigin.OpenUriEvent)
                }
            }
            // Methods other than openURI do nothing; openURI returns void, so null is returned.
            null
        }

        val setOpenUriHandlerMethod = applicationClass.getMethod("setOpenURIHandler", openUriHandlerClass)
        setOpenUriHandlerMethod.invoke(macApplication, handler)
    }.onFailure { throwable ->
        Logger.d("Legacy macOS OpenURI handler unavailable.", throwable)
    }
}

/**
 * The duplicate check runs before the policy update, so a dropped repeat cannot overwrite the
 * pending policy. Only the part before '?' is logged, which keeps query parameters out of the
 * logs.
 */
private fun handleDesktopDeepLink(rawUrl: String, origin: DesktopDeepLinkOrigin) {
    val normalizedUrl = normalizeDeepLinkInput(rawUrl)
    if (!isDeepLinkCandidate(normalizedUrl)) {
        Logger.w("Ignored unsupported desktop URL: ${normalizedUrl.substringBefore('?')}")
        return
    }
    if (shouldIgnoreDuplicateDeepLink(normalizedUrl)) {
        Logger.d("Ignored duplicate desktop deep link: ${normalizedUrl.substringBefore('?')}")
        return
    }
    updateDeepLinkClosePolicy(origin)

    Logger.i("Desktop deep link received: ${normalizedUrl.substringBefore('?')}")
    submitIncomingDeepLink(normalizedUrl)
    bringDesktopWindowToFront()
}

/**
 * Links from startup args, or any link arriving before the UI reports ready, get
 * CloseAppOnCompletion. A link arriving in an already initialized app gets KeepOpenOnCompletion.
 */
@Synchronized
private fun updateDeepLinkClosePolicy(origin: DesktopDeepLinkOrigin) {
    deepLinkClosePolicy = when {
        origin == DesktopDeepLinkOrigin.StartupArgs -> DesktopDeepLinkClosePolicy.CloseAppOnCompletion
        !desktopAppInitialized -> DesktopDeepLinkClosePolicy.CloseAppOnCompletion
        else -> DesktopDeepLinkClosePolicy.KeepOpenOnCompletion
    }
}

@Synchronized
internal fun consumeDeepLinkClosePolicy(): DesktopDeepLinkClosePolicy? {
    val policy = deepLinkClosePolicy
    deepLinkClosePolicy = null
    return policy
}

/**
 * Rejected repeats do not refresh the timestamp, so the window counts from the last accepted link.
 * For example, the same URL at 0 ms is accepted, at 1000 ms is ignored, and at 2000 ms is accepted
 * again.
 */
@Synchronized
private fun shouldIgnoreDuplicateDeepLink(rawUrl: String): Boolean {
    val now = System.currentTimeMillis()
    val isDuplicate = rawUrl == lastHandledDeepLink &&
        (now - lastHandledDeepLinkTimestampMillis) < DEEP_LINK_DUPLICATE_WINDOW_MILLIS
    if (!isDuplicate) {
        lastHandledDeepLink = rawUrl
        lastHandledDeepLinkTimestampMillis = now
    }
    return isDuplicate
}

/**
 * Does nothing if no window is displayable yet, for example before the UI exists. The window
 * changes are posted to the Swing event thread because this can run on a handler thread.
 */
private fun bringDesktopWindowToFront() {
    val window: Window = Window.getWindows().firstOrNull { it.isDisplayable } ?: return

    SwingUtilities.invokeLater {
        window.isVisible = true
        window.toFront()
        window.requestFocus()
    }
}
