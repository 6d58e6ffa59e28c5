/*
 * Shows products that can be bought with points in a RecyclerView. setItems replaces the backing
 * list and redraws it. onBindViewHolder fills each row with the product's name, its point price
 * and an image loaded by Glide. Tapping a row passes the item's id and the adapter's statusId to
 * ProductForPointsActivity.newInstance.
 */
package ru.zalvilor.app.ui.privileges.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.privileges.ProductForPoints
import ru.zalvilor.app.ui.privileges.tabs.privileges.detailproduct.ProductForPointsActivity

/**
 * statusId is read when a row is tapped, not when it is bound, so changing it also affects rows
 * that are already on screen.
 */
class AdapterProductForPoints(
    var statusId: Long,
    var context: Context
): RecyclerView.Adapter<AdapterProductForPoints.ProductForPointsViewHolder>()  {
    var listProductForPoints = arrayListOf<ProductForPoints>()

    /**
     * All four views are nullable, and onBindViewHolder uses !! on them, so the item layout must
     * contain every one of these ids or binding throws NullPointerException.
     */
    inner class ProductForPointsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var title: TextView? = view.findViewById(R.id.productForPointsTitle)
        var layout: ConstraintLayout? = view.findViewById(R.id.layoutProductForPoints)
        var price: TextView? = view.findViewById(R.id.productForPointsCount)
        var image: ImageView? = view.findViewById(R.id.productForPointsImage)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProductForPointsViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_product_for_points, parent, false)
        return ProductForPointsViewHolder(view)
    }

    override fun getItemCount() = listProductForPoints.size

    fun setItems(list: ArrayList<ProductForPoints>) {
        listProductForPoints = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ProductForPointsViewHolder, position: Int) {
        val item = listProductForPoints[position]
        holder.title!!.text = item.name
        // The price goes through toInt, so any fractional part is dropped before the points suffix
        // is appended.
        holder.price!!.text = "${item.price.toInt().toString()} баллов"
        Glide
            .with(context)
            .load("http://crm.example" + item.image)
            .into(holder.image!!)
        // The lambda captures the item for this position, so a recycled holder gets a new listener
        // on each bind.
        holder.layout!!.setOnClickListener {
            ProductForPointsActivity.newInstance(context, item.id, statusId)
        }
    }
}
