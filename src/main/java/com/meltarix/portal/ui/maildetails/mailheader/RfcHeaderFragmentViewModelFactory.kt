/*
 * Creates RfcHeaderFragmentViewModel with the injected executor and commands provider, so
 * ViewModelProvider can build it and keep it across configuration changes.
 */
package com.meltarix.portal.ui.maildetails.mailheader

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.android.lib.commands.RxCommandExecutor
import com.meltarix.portal.core.controller.rest.CommandsProvider
import javax.inject.Inject

class RfcHeaderFragmentViewModelFactory @Inject constructor(
        private val rxCommandExecutor: RxCommandExecutor,
        private val commandsProvider: CommandsProvider)
    : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (modelClass.isAssignableFrom(RfcHeaderFragmentViewModel::class.java)) {
            // The unchecked cast is sound because the check above ensures that T accepts this
            // type.
            RfcHeaderFragmentViewModel(rxCommandExecutor, commandsProvider) as T
        } else {
            throw IllegalArgumentException("Only RfcHeaderFragmentViewModel can be created by this factory")
        }
    }
}
