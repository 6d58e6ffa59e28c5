package ru.zalvilor.app.ui.news_fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import ru.zalvilor.app.R
import ru.zalvilor.app.common.recycler_view.BaseViewHolder
import ru.zalvilor.app.common.utils.GlideLoaderUtils
import ru.zalvilor.app.domain.media.Category
import ru.zalvilor.app.domain.news.News
import ru.zalvilor.app.extensions.myTimberLog
import ru.zalvilor.app.extensions.visible

// адаптер списка новостей
abstract class NewsAdapter(private val clickListener: (News, Int) -> Unit, private val viewType: Int) :
    RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * the set drops News equal to ones already held and keeps insertion order, so
     * elementAt(position) follows the order rows were added.
     */
    private var newsList = mutableSetOf<News>()
    // по умолчанию все категории
    var categoryId: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // the layout depends on the constructor viewType, not the parameter, so every row in one
        // adapter uses the same layout.
        val itemView = when (this.viewType) {
            //модель на главной
            0 -> {
                inflater.inflate(R.layout.item_list_main_page_news, parent, false)
            }
            // обычный список новостей
            else -> {
                inflater.inflate(R.layout.item_list_news, parent, false)
            }
        }
        return NewsViewHolder(itemView)
    }

    override fun getItemCount() = newsList.size

    // если только скролим в самый конец вниз подгружаем новвые новости
    override fun onBindViewHolder(viewHolder: BaseViewHolder, position: Int) {
        // preload starts once a bound row is within the last 12 items. With fewer than 12 items
        // every bind calls it, so loadNews must tolerate repeated calls.
        if (position >= newsList.size - 12) loadNews()
        when (viewHolder) {
            is NewsViewHolder -> {
                if (newsList.isNotEmpty()) viewHolder.bind(
                    newsList.elementAt(position), categoryId, position
                )
            }
        }
    }

    // заполним модель новостей 
    fun setNews(news: List<News>) {
        newsList.clear()
        newsList.addAll(news.toMutableSet())
        notifyDataSetChanged()
    }

    //выбрали новую категорию и записали это в модель
    fun selectCategory(category: Category) {
        // nothing is redrawn here; the new id only shows on rows bound afterwards.
        categoryId = category.id
    }

    // добавим новые новсоти в модель
    fun addNews(news: List<News>) {
        // a row repeated within the page is appended once, so the count can grow by less than
        // news.size.
        newsList.addAll(news.toMutableSet())
        notifyDataSetChanged()
    }

    // подзагрузим новые новости со страницы
    abstract fun loadNews()

    
    // VH, он принимает на вход различные вьюхи
    inner class NewsViewHolder(view: View) : BaseViewHolder(view) {
        // выбрана категиория - установим ее, не выбрана - первую
        fun bind(item: News, categoryId: Int, position: Int) {

            // картинки точно нет
            if (!item.isImageExists()) {
                itemView.findViewById<Chip>(R.id.heading).visible((item.isImageExists()))
                itemView.findViewById<ImageView>(R.id.imageView).visible((item.isImageExists()))
                itemView.findViewById<View>(R.id.shadow).visible((item.isImageExists()))
            }
            // картинка есть, грузим ее через Glide
            else {
                itemView.findViewById<ImageView>(R.id.imageView).visible(true)
                itemView.findViewById<View>(R.id.shadow).visible(true)
                GlideLoaderUtils.loadCenterCrop(
                    itemView.findViewById(R.id.imageView),
                    url = item.imageUrl!!
                )

                itemView.findViewById<Chip>(R.id.heading).visible(true)
                // есть ли вообще категории
                val categories = item.categories
                if (categories != null && categories.isNotEmpty()) {
                    // категория уже выбрана от адаптера
                    if (categoryId != -1) {
                        for (news in categories) {
                            myTimberLog(news.title)
                            if (news.id == categoryId) {
                                itemView.findViewById<Chip>(R.id.heading).setText(news.title)
                            }
                        }
                    } else {
                        // with no category selected (-1), the chip shows the item's first
                        // category.
                        itemView.findViewById<Chip>(R.id.heading).setText(categories.elementAt(0).title)
                    }
                } else {
                    itemView.findViewById<Chip>(R.id.heading).visible(false)
                }
            }

            itemView.findViewById<TextView>(R.id.titleTextView).text = item.title
            itemView.findViewById<TextView>(R.id.dateTextView).text = item.formattedDate
            itemView.findViewById<LinearLayout>(R.id.newsLinearLayout).setOnClickListener {
                // the position is captured at bind time.
                clickListener.invoke(item, position)
            }
        }
    }
}
