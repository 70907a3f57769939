/*
 * Turns the support action bar into a search field and feeds its text to a
 * SearchView.OnQueryTextListener. The action bar's custom view is replaced with the search layout,
 * and its EditText gets the hint. Every edit reports the trimmed text as a query change. An Enter
 * key-down reports the untrimmed text as a submit. The focused EditText is returned so the caller
 * can keep working with it.
 */
package com.meltarix.portal.android.onlinestorage.search

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import com.meltarix.portal.android.onlinestorage.module.R

class ActionbarSearchViewSetup {
    companion object {
        @JvmStatic
        fun setupSearchView(activity: Activity, onQueryTextListener: SearchView.OnQueryTextListener, hint: String): EditText {
            // The activity must be an AppCompatActivity with a support action bar. Otherwise the
            // cast or the !! throws before anything is set up.
            val actionBar = (activity as AppCompatActivity).supportActionBar!!
            // OR-ing the flag keeps the display options already set and adds custom-view display.
            actionBar.setDisplayOptions(
                    actionBar.displayOptions or androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM)
            actionBar.setCustomView(R.layout.cloud_toolbar_search)

            // The search layout must contain a view with id edittext, or this cast fails.
            val editText = actionBar.customView.findViewById<View>(R.id.edittext) as EditText
            editText.hint = hint

            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        // The text is trimmed here, so typing "  cat " reports "cat", while the
                        // submit below sends the text as typed.
                        onQueryTextListener.onQueryTextChange(s.toString().trim())
                    }
                }
            })
            editText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    event?.let {
                        // Only key-down Enter events are handled. Key-up events and editor actions
                        // with a null event return false, so default handling still runs.
                        if (it.action == KeyEvent.ACTION_DOWN && it.keyCode == KeyEvent.KEYCODE_ENTER) {
                            v?.let {
                                onQueryTextListener.onQueryTextSubmit(v.text.toString())
                            }
                            return true
                        }
                        return false
                    }
                    return false
                }

            })
            // Focus is requested so the field is ready for typing as soon as it appears.
            editText.requestFocus()
            return editText
        }
    }
}
