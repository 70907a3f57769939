/*
 * Shows suggestions in a RecyclerView and reports row taps and delete taps as Suggestion objects.
 * Each view holder reports only its adapter position through PositionSelectedListener. The adapter
 * turns that position into an item of its current list and passes the item on to adapterListener.
 * adapterListener is lateinit, so it must be assigned before the first tap. setList replaces the
 * whole list and redraws every row.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meltarix.portal.android.onlinestorage.module.R

class SuggestionsAdapter(private var list: List<Suggestion> = emptyList()) : RecyclerView.Adapter<SuggestionsAdapter.SuggestionVH>() {

    lateinit var adapterListener: AdapterListener

    interface AdapterListener {
        fun onSelected(suggestion: Suggestion)
        fun onDelete(suggestion: Suggestion)
    }

    /**
     * One instance is shared by all holders, and it indexes whatever list is current at tap time.
     */
    private val positionSelectedListener = object : PositionSelectedListener {
        override fun onSelected(position: Int) {
            adapterListener.onSelected(list[position])
        }

        override fun onDelete(position: Int) {
            adapterListener.onDelete(list[position])
        }
    }

    interface PositionSelectedListener {
        fun onSelected(position: Int)
        fun onDelete(position: Int)
    }

    fun setList(list: List<Suggestion>) {
        this.list = list
        // Every row is rebound, because no item-level change is worked out.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cloud_listitem_suggestion, parent, false)
        return SuggestionVH(view, positionSelectedListener)
    }

    override fun onBindViewHolder(holder: SuggestionVH, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int = list.size

    class SuggestionVH(
        val view: View,
        private val positionSelectedListener: PositionSelectedListener,
        private val tvName: TextView = view.findViewById(R.id.tv_name),
        private val tvCount: TextView = view.findViewById(R.id.tv_count),
        private val icDelete: View = view.findViewById(R.id.ic_delete),
        private val icIcon: ImageView = view.findViewById(R.id.ic_icon)
    ) : RecyclerView.ViewHolder(view) {

        /**
         * A row can be detached from the adapter while still on screen, for example while its
         * removal animates. Its position is then NO_POSITION, and indexing the list with it would
         * throw.
         */
        private val clickListener = View.OnClickListener {
            if (adapterPosition != RecyclerView.NO_POSITION) {
                positionSelectedListener.onSelected(adapterPosition)
            }
        }

        private val deleteClickListener = View.OnClickListener {
            if (adapterPosition != RecyclerView.NO_POSITION) {
                positionSelectedListener.onDelete(adapterPosition)
            }
        }

        /**
         * The same listener objects are reattached on each bind; they read adapterPosition when
         * tapped, so a reused holder reports its new row.
         */
        fun bind(suggestion: Suggestion) {
            tvName.text = suggestion.displayName
            // A count of 0 or below shows an empty label.
            tvCount.text = if (suggestion.count > 0) suggestion.count.toString() else ""
            icIcon.setImageResource(suggestion.icon)
            view.setOnClickListener(clickListener)
            icDelete.setOnClickListener(deleteClickListener)
            // History rows show the delete icon and hide the count; other rows do the reverse.
            icDelete.visibility = if (suggestion.fromHistory) View.VISIBLE else View.GONE
            tvCount.visibility = if (suggestion.fromHistory) View.GONE else View.VISIBLE
        }
    }
}
