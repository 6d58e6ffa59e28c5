/*
 * Receives a broadcast carrying an order id, token and queue number, then polls that order's
 * history record on a daemon timer until it is assembled, handed out or cancelled. Each tick
 * starts an asynchronous gateway request on the io scheduler. Its result, delivered on the main
 * thread, writes status and cancelled, and the timer thread reads those fields on later ticks.
 * When status becomes "Собран", a notification that opens MainActivity on the order details is
 * posted. On an end state the timer is cancelled and pending subscriptions are cleared.
 */
package ru.zalvilor.app.ui.food.history.broadcast

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Timer
import java.util.TimerTask
import ru.zalvilor.app.R
import ru.zalvilor.app.data.gateway.FoodGateway
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.ui.main.MainActivity

class BroadcastManager : BroadcastReceiver(){

    companion object{
        /**
         * A single fixed id, so each new notification replaces the one posted before it.
         */
        const val NOTIFICATION_ID = 101
        const val CHANNEL_ID = "channelID"
    }

    /**
     * Cycles from 0 to 4 across ticks and is only logged, so it has no effect on polling.
     */
    internal var count: Int = 0
    /**
     * Volatile because the subscription writes it on the main thread while the timer thread reads
     * it.
     */
    @Volatile
    internal var status: String? = null
    /** Set when the order has no queue number ("0" or none), as the history marks a cancelled one. */
    @Volatile
    internal var cancelled = false
    private val globalDisposable = CompositeDisposable()



    override fun onReceive(context: Context?, intent: Intent?) {
        // getIntExtra falls back to 0, so for a non-null intent only a missing token skips
        // polling.
        val orderId = intent?.getIntExtra("id", 0)
        val token = intent?.getStringExtra("token")
        val numberOrder = intent?.getIntExtra("number", 0)

        if(orderId != null && token != null && numberOrder != null) {
            // Throws if context is null while the intent carries a token.
            orderTimer(token, orderId, context!!, numberOrder)
        }
    }

    internal fun Disposable.untilDestroy() {
        globalDisposable.add(this)
    }



    // Polls the order status every 20 seconds and notifies once the order is assembled
    private fun orderTimer(token:String, orderId: Int, context: Context, numberOrder: Int) {
        // A daemon timer, so it never keeps the process alive by itself.
        val timer = Timer("timer", true)

        timer.schedule(object : TimerTask() {
            override fun run() {
                count++

                if(count == 5)  count = 0

                Log.i("tag", count.toString())

                // The request runs asynchronously, so the status checked below usually comes from
                // an earlier tick's response. With a 20 s period, the notification lags by at
                // least one tick.
                FoodGateway.getOrderInfoHistory(token, orderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .globalReload()
                        .doOnError{
                            Log.i("tag", it.toString())
                        }
                        .retry()
                        .subscribe{
                            this@BroadcastManager.status = it.status_name
                            cancelled = it.rkeeper_order_queue == null || it.rkeeper_order_queue == "0"
                        }
                        .untilDestroy()
                Log.i("tag", "Timer")

                if(status == "Собран") {
                    Log.i("tag", "Сработалооо")
                    notification(context, numberOrder, orderId)
                    timer.cancel()
                    globalDisposable.clear()
                } else if (status == "Выдан" || cancelled) {
                    // An order already handed out, or cancelled, is never assembled: polling stops.
                    timer.cancel()
                    globalDisposable.clear()
                }

            }
        }, 0, 20000)
    }

    internal fun notification(context: Context, numberOrder: Int, orderId: Int) {
        val notificationIntent = Intent(context, MainActivity::class.java).apply {
            this.putExtra("Start", "FoodHistoryOrderInfoFragment")
            this.putExtra("id", orderId)
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, and its extras are
        // replaced by the latest order id.
        val pendingIntnet = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT)

        // Notification channels exist only from API 26, and older versions post the notification
        // without one.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(CHANNEL_ID, "channel1", importance).apply {
                description = "Канал готовности заказа"
                enableLights(true)
                lightColor = Color.RED
                enableVibration(true)
            }

            val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            notificationManager.createNotificationChannel(channel)

        }

        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setContentTitle("Ваш заказ №${numberOrder} готов к выдаче")
                .setContentText("Заберите его в Секторе С7")
                .setContentIntent(pendingIntnet)
                .setContentIntent(pendingIntnet)
                .setAutoCancel(true)


        val backgroundNotificationInstance: NotificationManagerCompat = NotificationManagerCompat.from(context)

        backgroundNotificationInstance.notify(NOTIFICATION_ID, notification.build())

        Log.i("tag", "notification")
    }
}
