/*
 * Supplies one MailViewFragment per mail to a ViewPager and remembers which fragments are
 * currently attached. setMailList replaces the backing list and setSelectedMail locates the
 * opening position; getItem then builds fragments, flagging only the first one created at that
 * position.
 */
package com.meltarix.portal.ui.maildetails

import android.util.SparseArray
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.meltarix.portal.database.orm.Mail

import timber.log.Timber

class MailViewFragmentPagerAdapter constructor(
        supportFragmentManager: FragmentManager
) : FragmentStatePagerAdapter(supportFragmentManager) {
    /**
     * Filled in instantiateItem and emptied in destroyItem, so getFragment returns null for pages
     * not currently attached.
     */
    private val registeredFragments = SparseArray<MailViewFragment>()
    private val mailList = ArrayList<Mail>()
    var selectedPosition = -1
        private set
    private var firstMailViewIsShown = false

    override fun getCount(): Int {
        return mailList.size
    }

    /**
     * Does not call notifyDataSetChanged itself.
     */
    fun setMailList(mailList: List<Mail>) {
        this.mailList.clear()
        this.mailList.addAll(mailList)
    }

    /**
     * Stays -1 when no mail has that id.
     */
    fun setSelectedMail(selectedMailId: Long) {
        //Find position of selected mail in mail list
        selectedPosition = mailList.indexOfFirst { it.id == selectedMailId }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as MailViewFragment
        registeredFragments.put(position, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        registeredFragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    override fun getItem(position: Int): Fragment {
        require(position < mailList.size)
        Timber.v("getItem %s", position)
        val mail = mailList[position]
        val fragment: MailViewFragment
        // The true flag is given once: after it, even a fragment recreated for the selected
        // position gets false.
        if (!firstMailViewIsShown && selectedPosition == position) {
            fragment = MailViewFragment.newInstance(mail, true)
            firstMailViewIsShown = true
        } else {
            fragment = MailViewFragment.newInstance(mail, false)
        }
        return fragment
    }

    fun getFragment(position: Int): MailViewFragment? {
        return registeredFragments[position]
    }
}
