/*
 * Shows an intro whose text types itself out, and reports the end of the animation to the host
 * context when that context implements OnAnimationEnded. The callback is captured in onAttach,
 * handed to the text view in onViewCreated, and the view's handler callbacks are removed in
 * onDestroyView. The animation starts only on a fresh creation. getSharedElement supplies the logo
 * view and its transition name for a shared element transition.
 */
package com.meltarix.portal.android.mail.login.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.meltarix.portal.android.mail.login.R

/**
 * Fragment which shows the animated login intro.
 */
class IntroFragment : Fragment(), SharedElementTransitionFragment {

    private lateinit var introTextView: TypingAnimationTextView

    private var onTypingAnimationEnded: TypingAnimationTextView.OnAnimationEnded? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The as? cast leaves the callback null if the host does not implement the interface.
        onTypingAnimationEnded = context as? TypingAnimationTextView.OnAnimationEnded
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_intro, container, false)

        introTextView = v.findViewById(R.id.intro_text) as TypingAnimationTextView

        return v
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        introTextView.setAnimationCallback(onTypingAnimationEnded)

        // Runs only on first creation, so after a state restore the animation is not started
        // again.
        if (savedInstanceState == null) {
            introTextView.animateText(getString(R.string.login_intro_text))
        }
    }

    override fun onDestroyView() {
        // Clears queued animation callbacks while the view reference is still set.
        introTextView.removeCallbacksFromHandler()

        super.onDestroyView()
    }

    override fun getSharedElement(): Pair<View, String>? {
        // Returns null when no view exists yet or it has no logo.
        return view
            ?.findViewById<View>(R.id.intro_logo)
            ?.let { it to requireContext().getString(R.string.login_intro_transition_name) }
    }

    companion object {

        const val TAG = "IntroFragment"
    }
}
