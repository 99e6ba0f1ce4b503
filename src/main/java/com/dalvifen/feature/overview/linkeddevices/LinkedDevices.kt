/*
 * Lists the account's known devices and lets the user unlink other devices or start approving a
 * new one. The ViewModel combines three inputs into one UiState: the repository's device flow,
 * this device's public key loaded once from key storage, and the last error. The screen calls
 * refresh on entry, and unlink calls refresh again after a success.
 */
package com.dalvifen.feature.overview.linkeddevices

import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvifen.core.common.di.*
import com.dalvifen.core.crypto.storage.DeviceKeyStorage
import com.dalvifen.core.domain.auth.model.KnownDevice
import com.dalvifen.core.domain.auth.repository.*
import com.dalvifen.core.presentation.ui.di.zeroViewModel
import com.dalvifen.core.presentation.ui.navigation.state.Navigator
import com.dalvifen.feature.onboarding.linking.DeviceLinkingContract
import com.dalvifen.feature.onboarding.navigation.*
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch

class LinkedDevicesViewModel(
    private val deviceRepository: DeviceRepository,
    private val knownDeviceRepository: KnownDeviceRepository,
    private val deviceKeyStorage: DeviceKeyStorage,
) : ViewModel() {
    /**
     * isCurrent marks the entry whose publicKey equals the key stored on this device. The screen
     * shows "This device" there instead of an Unlink button.
     */
    data class DeviceItem(val device: KnownDevice, val isCurrent: Boolean)

    data class UiState(val devices: List<DeviceItem> = emptyList(), val error: String? = null)

    /**
     * Null until the init coroutine finishes loading, and stays null when storage holds no key.
     */
    private val currentPublicKey = MutableStateFlow<String?>(null)
    /**
     * Last refresh or unlink error. A successful refresh overwrites it with null.
     */
    private val error = MutableStateFlow<String?>(null)

    /**
     * combine emits only after every source has emitted once. The two StateFlows emit immediately,
     * so the first real state waits on observeDevices. Until then collectors see an empty
     * UiState().
     */
    val state: StateFlow<UiState> =
        combine(knownDeviceRepository.observeDevices(), currentPublicKey, error) { devices, key, error ->
            UiState(devices.map { DeviceItem(it, it.publicKey == key) }, error)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), UiState())

    init {
        viewModelScope.launch {
            currentPublicKey.value = deviceKeyStorage.load()?.publicKeyBase64
        }
    }

    fun refresh() {
        // On success exceptionOrNull is null, which clears the error. A failure whose exception
        // has no message also leaves null, so that failure shows nothing.
        viewModelScope.launch { error.value = knownDeviceRepository.refresh().exceptionOrNull()?.message }
    }

    fun unlink(deviceId: String) {
        viewModelScope.launch {
            // On success a refresh reloads the list, and its own outcome sets the error. On
            // failure the fallback text is used when the exception has no message.
            deviceRepository.unlinkDevice(deviceId)
                .onSuccess { refresh() }
                .onFailure { error.value = it.message ?: "Could not unlink the device" }
        }
    }
}

class LinkedDevicesViewModel_Entry(create: (ViewModelCreationContext) -> LinkedDevicesViewModel) :
    ViewModelEntry(LinkedDevicesViewModel::class, create)

@Composable
fun LinkedDevicesScreen(navigator: Navigator) {
    val viewModel = zeroViewModel<LinkedDevicesViewModel>()
    val state by viewModel.state.collectAsState()
    LaunchedEffect(Unit) { viewModel.refresh() } // also on return from approving a device
    OnboardingScaffold(title = "Linked devices", onBack = { navigator.goBack() }) {
        // Opens the onboarding linking flow in approve mode.
        Button(onClick = { navigator.navigate(OnboardingRoutes.DeviceLinking(DeviceLinkingContract.LinkingMode.ApproveDevice)) }) {
            Text("Approve a new device")
        }
        ErrorText(state.error)
        state.devices.forEach { item ->
            Card(Modifier.fillMaxWidth()) {
                Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(item.device.name, style = MaterialTheme.typography.titleMedium)
                        // createdAtMillis is treated as epoch milliseconds and formatted in the
                        // default locale's date-time style.
                        Text("Linked " + DateFormat.getDateTimeInstance().format(Date(item.device.createdAtMillis)))
                    }
                    // The current device cannot be unlinked from this list.
                    if (item.isCurrent) {
                        Text("This device", color = MaterialTheme.colorScheme.primary)
                    } else {
                        TextButton(onClick = { viewModel.unlink(item.device.deviceId) }) { Text("Unlink") }
                    }
                }
            }
        }
    }
}
