package shared.paywalls

import android.content.Context
import android.os.Bundle

import shared.paywalls.base.PaywallsFragmentsRepo
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallProductData
import shared.paywalls.data.PaywallsDataRepo

// внешний интерфейс для управляющего пейвола
interface PaywallsAdapter {
    // показать пейвол иили действие вне пейвола, в случае если пейвол есть
    fun featureWithPaywall(context: Context, feature : String = "inside", featureCode: () -> Unit)
    // показать пейвол, просто пейвол
    fun showPaywall(context: Context, place : String = "inside", onComplete: (() -> Unit)? = null)
    // сообщаем что куплен продукт
    fun onProductPurchased(paywallData: PaywallData, productData: PaywallProductData, extra: Bundle? = null)
    // сообщаем что пейвол показан
    fun onPaywallShowed(paywallData: PaywallData)
    // сообщаем о статусе премиума
    fun onPremium(isPremium : Boolean)

    // проверяем доступ для места
    suspend fun checkAccess(place : String): Boolean

    // репозиторий фрагментов пейвола
    val fragmentsRepo : PaywallsFragmentsRepo?

    // репозиторий данных пейвола
    val dataRepo : PaywallsDataRepo?

}
