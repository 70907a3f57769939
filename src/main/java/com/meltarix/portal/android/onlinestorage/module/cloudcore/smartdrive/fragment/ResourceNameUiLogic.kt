/*
 * Prefills the name dialog from an existing name and rebuilds the full name on OK. For a
 * non-browsable resource the name is split so only the base is editable while the extension shows
 * in a separate label.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment

import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.apache.commons.io.FilenameUtils

internal class ResourceNameUiLogic {

    fun setUiState(oldName: String?, isBrowsable: Boolean, nameView: EditText, extensionView: TextView) {
        if (oldName != null) {
            nameView.hint = ""
            if (isBrowsable) {
                nameView.setText(oldName)
            } else {
                // For "report.final.pdf" the field gets "report.final" and the label ".pdf";
                // getFullName later joins them back to "report.final.pdf".
                nameView.setText(FilenameUtils.getBaseName(oldName))
                val extension = FilenameUtils.getExtension(oldName)
                if (extension.isNotEmpty()) {
                    extensionView.text = ".$extension"
                    extensionView.visibility = View.VISIBLE
                }
            }
        }
    }

    fun getFullName(etName: EditText, etExtension: TextView) = etName.text.toString() + etExtension.text.toString()
}
