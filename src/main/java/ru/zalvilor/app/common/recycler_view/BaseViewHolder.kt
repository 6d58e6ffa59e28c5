package ru.zalvilor.app.common.recycler_view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The holder the lists of mixed rows share; a bare one shows its view unbound. */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
