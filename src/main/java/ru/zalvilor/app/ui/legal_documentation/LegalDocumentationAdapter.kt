/*
 * Shows legal document entries in a RecyclerView, one inflated row per item, labelled with the
 * item's description. Tapping a row passes the item's url (empty string when null) and its
 * unmodified description to the caller's clickDocumentation callback.
 */
package ru.zalvilor.app.ui.legal_documentation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.legal_documentation.LegalDocumentationResponse

class LegalDocumentationAdapter(
    val items: List<LegalDocumentationResponse>,
    val clickDocumentation: (String, String?) -> Unit
) : RecyclerView.Adapter<LegalDocumentationAdapter.LegalDocumentationViewHolder>() {

    inner class LegalDocumentationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Runs on every bind, so the row's click listener is replaced each time and captures the
         * item it now shows, not an earlier one from a recycled row.
         */
        fun onBind(item: LegalDocumentationResponse) = with(itemView) {
            // A null description shows as blank text.
            itemView.findViewById<TextView>(R.id.text_leagal_documentation).text = item.description ?: ""

            itemView.findViewById<ConstraintLayout>(R.id.container_leagal_documentation).setOnClickListener {
                clickDocumentation(
                    item.url ?: "", item.description
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LegalDocumentationViewHolder {
        return LegalDocumentationViewHolder(
            LayoutInflater.from(parent.context)
            .inflate(R.layout.item_legal_documentation, parent, false)
        )
    }

    /**
     * The count comes from the list given at construction.
     */
    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: LegalDocumentationViewHolder, position: Int) {
        holder.onBind(items[position])
    }
}
