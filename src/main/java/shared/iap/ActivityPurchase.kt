/*
 * A test purchase screen for one SKU, filled from intent extras that the companion show methods
 * write. It registers with Iap after a valid SKU is read and unregisters in onDestroy. Buy, cancel
 * and background taps call Iap.tryTestBuyComplete for the shown SKU; cancel and background also
 * close the screen. The first successful, non-restore completion for that SKU swaps the purchasing
 * panel for the purchased one.
 */
package shared.iap

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.seldenex.shared.R

class ActivityPurchase : AppCompatActivity(), IapListener {

    companion object {
        /**
         * Extras come from the product's queried data. When data is null, productSku stands in for
         * the id, and price, trial days and period become "", 0 and "".
         */
        fun show(context: Context, iapProduct: IapProduct) {
            val intent = Intent(context, ActivityPurchase::class.java)
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context, such as an application context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            val data = iapProduct.data
            val productId = data?.productId ?: iapProduct.productSku
            intent.putExtra("sku", productId)
            val price = data?.price ?: ""
            intent.putExtra("price", price)
            val daysFree = data?.trialDurationDays ?: 0
            intent.putExtra("daysFree", daysFree)
            val period = data?.subsDuration ?: ""
            intent.putExtra("period", period)
            context.startActivity(intent)
        }

        /**
         * This is the same launch, with every extra supplied directly by the caller.
         */
        fun show(context: Context, sku: String, price: String, daysFree: Int, period: String) {
            val intent = Intent(context, ActivityPurchase::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("sku", sku)
            intent.putExtra("price", price)
            intent.putExtra("daysFree", daysFree)
            intent.putExtra("period", period)
            context.startActivity(intent)
        }
    }

    var productSku: String = ""
    private var onPurchased: (() -> Unit)? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val sku = intent.getStringExtra("sku") ?: ""
        productSku = sku

        // A missing or blank SKU closes the screen before any layout or listener is set up.
        // isBlank alone already covers the empty case.
        if (productSku.isBlank() || productSku.isEmpty()) {
            finish()
            return
        }

        val price = intent.getStringExtra("price") ?: ""
        val daysFree = intent.getIntExtra("daysFree", 0)
        val period = intent.getStringExtra("period") ?: ""
        // These are three labelled lines of price, free days and period. For example, 0 trial days
        // shows a free-days value of 0.
        val dataText = "Цена: $price\nДней бесплатно: $daysFree\nПериод: $period"

        setContentView(R.layout.activity_purchase)

        val purchasingView = findViewById<View>(R.id.productPurchasing)
        val purchasedView = findViewById<View>(R.id.productPurchased)

        purchasingView.visibility = View.VISIBLE
        purchasedView.visibility = View.GONE

        val skuText = findViewById<TextView>(R.id.skuText)
        val purchasedProductText = findViewById<TextView>(R.id.purchasedProductText)
        skuText.text = productSku
        purchasedProductText.text = productSku

        val dataTextView = findViewById<TextView>(R.id.dataText)
        dataTextView.text = dataText

        val cancel = findViewById<View>(R.id.cancel)
        val buy = findViewById<View>(R.id.buy)

        val bg = findViewById<View>(R.id.bg)

        // This is a one-shot callback. onIapPurchaseComplete clears it after the first match, so
        // later events leave the panels alone.
        onPurchased = {
            purchasingView.visibility = View.GONE
            purchasedView.visibility = View.VISIBLE
        }

        // Background and cancel taps close the screen first, then report with true. Buy reports
        // with false and keeps the screen open to show the result.
        bg.setOnClickListener {
            finish()
            Iap.inst().tryTestBuyComplete(productSku, true)
        }

        cancel.setOnClickListener {
            finish()
            Iap.inst().tryTestBuyComplete(productSku, true)
        }

        buy.setOnClickListener {
            Iap.inst().tryTestBuyComplete(productSku, false)
        }

        // Registration happens only after the SKU check passes.
        Iap.inst().addListener(this)
    }

    override fun onIapPurchaseComplete(productId: String, isSuccess: Boolean, isRestore: Boolean) {
        super.onIapPurchaseComplete(productId, isSuccess, isRestore)

        // A completion is ignored unless the SKU matches, the purchase succeeded and it is not a
        // restore, and the callback has not already fired.
        if (onPurchased != null) {
            if (productSku == productId && isSuccess && !isRestore) {
                onPurchased?.invoke()
                onPurchased = null
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Iap.inst().removeListener(this)
    }
}
