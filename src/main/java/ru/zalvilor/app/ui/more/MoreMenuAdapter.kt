/*
 * Shows a list of menu title strings as item_menu_more rows, choosing each row's icon by matching
 * its exact title text and sending clicks back as that title. onCreateViewHolder inflates the row.
 * onBindViewHolder passes the title at that position to the inner holder, which reads showOnArena
 * and clickAction from the adapter that owns it. The notification badge follows the stored
 * Preferences flag each time a row is bound, so a change to that flag appears only after the row
 * is bound again.
 */
package ru.zalvilor.app.ui.more

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.zalvilor.app.R
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.extensions.visible

/**
 * The order of menuItem is the order of the rows. Each title is also the key for its icon and the
 * value given to clickAction, so callers must pass strings that match the when branches exactly,
 * including case and spaces.
 */
class MoreMenuAdapter(
    private val menuItem: List<String>,
    val showOnArena: Boolean,
    val clickAction: (name: String) -> Unit

    ) : RecyclerView.Adapter<MoreMenuAdapter.MoreMenuViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoreMenuViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_menu_more, parent, false)
        return MoreMenuViewHolder(view)
    }

    override fun onBindViewHolder(holder: MoreMenuViewHolder, position: Int) {
        holder.onBind(menuItem[position])
    }

    override fun getItemCount(): Int = menuItem.size

    /**
     * It is declared inner so each holder can read showOnArena and clickAction from its adapter
     * without copying them.
     */
    inner class MoreMenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun onBind(item: String) {
            itemView.findViewById<TextView>(R.id.text_item_more).text = item
            // The tint is set on the ImageView, not on a drawable, so it also applies to whatever
            // icon Glide loads into that view below.
            if (showOnArena){itemView.findViewById<ImageView>(R.id.image_item_more).setColorFilter(ContextCompat.getColor(itemView.context, R.color.grey_50_arena))}
            // The badge is hidden first because holders are recycled. Without this, a row that
            // last showed the notification title could keep its badge under a different title.
            itemView.findViewById<TextView>(R.id.text_quantity_notification_more2).visible(false)
            if (item=="Уведомления"){
                // Comparing to true means both null and false leave the badge hidden. Only a
                // stored true shows it.
                if (Preferences(itemView.context).newPush==true){
                    itemView.findViewById<TextView>(R.id.text_quantity_notification_more2).visible(true)
                }
            }
            // Glide's into() cancels any load still pending on the same ImageView, so an icon from
            // an earlier bind cannot land on the recycled row. Two titles share ic__guide_more.
            // Any title not listed falls through to else.
            when (item) {
                "Уведомления" -> Glide.with(itemView.context).load(R.drawable.ic_arena_bell)
                    .into(itemView.findViewById(R.id.image_item_more))
                "Новости" -> Glide.with(itemView.context).load(R.drawable.ic_more_news)
                    .into(itemView.findViewById(R.id.image_item_more))
                "Медиа" -> Glide.with(itemView.context).load(R.drawable.ic_media_more)
                    .into(itemView.findViewById(R.id.image_item_more))
                "Тренерский штаб" -> Glide.with(itemView.context).load(R.drawable.ic__guide_more)
                    .into(itemView.findViewById(R.id.image_item_more))
                "Руководство клуба" -> Glide.with(itemView.context).load(R.drawable.ic__guide_more)
                    .into(itemView.findViewById(R.id.image_item_more))
                "Команда" -> Glide.with(itemView.context).load(R.drawable.ic__team_more)
                    .into(itemView.findViewById(R.id.image_item_more))
                "Академия" -> Glide.with(itemView.context).load(R.drawable.ic__academy_more)
                    .into(itemView.findViewById(R.id.image_item_more))
                "Билеты" -> Glide.with(itemView.context).load(R.drawable.ic__tickets_more)
                    .into(itemView.findViewById(R.id.image_item_more))
                "Абонементы" -> Glide.with(itemView.context).load(R.drawable.ic_season_tickets_more)
                    .into(itemView.findViewById(R.id.image_item_more))
                "Авангард TV" -> Glide.with(itemView.context).load(R.drawable.ic__live_tv_more)
                    .into(itemView.findViewById(R.id.image_item_more))
                "Правила посещения" -> Glide.with(itemView.context)
                    .load(R.drawable.ic__visiting_rules_more_arena)
                    .into(itemView.findViewById(R.id.image_item_more))
                "Контакты" -> Glide.with(itemView.context).load(R.drawable.ic_contacts_more_fragment)
                    .into(itemView.findViewById(R.id.image_item_more))
                "Связаться с нами" -> Glide.with(itemView.context)
                    .load(R.drawable.ic__feed_back_more_arena)
                    .into(itemView.findViewById(R.id.image_item_more))
                "Юридическая документация" -> Glide.with(itemView.context)
                    .load(R.drawable.ic_legal_documentation)
                    .into(itemView.findViewById(R.id.image_item_more))
                "Частые вопросы" -> Glide.with(itemView.context)
                    .load(R.drawable.ic__questions_more_arena)
                    .into(itemView.findViewById(R.id.image_item_more))
                "Потерялись вещи" -> Glide.with(itemView.context)
                    .load(R.drawable.ic__lost_things_more_arena)
                    .into(itemView.findViewById(R.id.image_item_more))
                "Потерялся ребенок" -> Glide.with(itemView.context)
                    .load(R.drawable.ic__child_lost_more_arena)
                    .into(itemView.findViewById(R.id.image_item_more))
                "Мои заказы" -> Glide.with(itemView.context)
                    .load(R.drawable.ic__my_orders_more_arena)
                    .into(itemView.findViewById(R.id.image_item_more))
                "Сообщить об ошибке" -> Glide.with(itemView.context)
                    .load(R.drawable.triangle_more)
                    .into(itemView.findViewById(R.id.image_item_more))
                // Unknown titles get no drawable model
                else -> Glide.with(itemView.context).load(Unit)
                    .into(itemView.findViewById(R.id.image_item_more))
            }

            // The listener is replaced on every bind so the title it captures always matches the
            // row's current item.
            itemView.setOnClickListener { clickAction(item) }
        }
    }
}
