package shared.consent

/**
 * Every flag defaults to false, so nothing is allowed until a form result is recorded.
 */
data class ConsentState(
    val consentAnalyticsShowed: Boolean = false, // форма согласия для аналитики была показана и пользователь выбрал вариант
    val canAnalytics: Boolean = false, // по результатам выбора в форме согласия для аналитики разрешено использовать аналитику или нет

    val consentAdsShowed: Boolean = false, // форма согласия для рекламы была показана и пользователь выбрал вариант
    val canRequestAds: Boolean = false, // по результатам выбора в форме согласия для рекламы разрешено использовать рекламу или нет
)
