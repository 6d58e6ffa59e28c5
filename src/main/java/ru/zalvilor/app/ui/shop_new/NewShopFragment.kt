/*
 * Inflates the new-shop screen and provides init methods that attach click handlers to its two
 * item blocks and five category cards and set layout managers on its two item lists. Each init
 * method finds its views through requireView(), which throws while the fragment has no view, so
 * these methods may only be called after onCreateView has returned and before the view is
 * destroyed.
 */
package ru.zalvilor.app.ui.shop_new

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.shop.ShopItem

class NewShopFragment : Fragment() {

    //////////////////////////////////////////////////////////////////////////////////////////////
    //                                      INIT
    //////////////////////////////////////////////////////////////////////////////////////////////

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would add it twice.
        return inflater.inflate(R.layout.fragment_new_shop, container, false)
    }

    fun initView() {
        requireView().findViewById<ConstraintLayout>(R.id.shop_new_block_constraintLayout).setOnClickListener {  }
        requireView().findViewById<ConstraintLayout>(R.id.shop_popular_block_constraintLayout).setOnClickListener {  }
        requireView().findViewById<CardView>(R.id.shop_clothes_cardView).setOnClickListener {  }
        requireView().findViewById<CardView>(R.id.shop_attributes_cardView).setOnClickListener {  }
        requireView().findViewById<CardView>(R.id.shop_souvenirs_cardView).setOnClickListener {  }
        requireView().findViewById<CardView>(R.id.shop_collection_cardView).setOnClickListener {  }
        requireView().findViewById<CardView>(R.id.shop_stocks_cardView).setOnClickListener {  }
    }

    fun initNewShopBlockRecyclerView(list: List<ShopItem>){
        // A GridLayoutManager with a span count of 1 lays the items out in a single column, like a
        // vertical list.
        requireView().findViewById<RecyclerView>(R.id.shop_new_items_recyclerView).layoutManager = GridLayoutManager(context, 1)
    }

    fun initPopularShopBlockRecyclerView(list: List<ShopItem>){
        requireView().findViewById<RecyclerView>(R.id.shop_popular_items_recyclerView).layoutManager = GridLayoutManager(context, 1)
    }
}
