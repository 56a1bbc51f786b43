/*
 * Picks a fragment for a paywall type and numeric id. "onboard" selects the onboarding fragments,
 * and any other type selects the regular paywall fragments. Each branch maps ids 1 to 12 to one of
 * two fragment classes, each given a "theme" integer through applyParams. Any other id, including
 * null, returns null.
 */
package app

import androidx.fragment.app.Fragment

import app.ui.onboard.themed1.OnboardThemed1Fragment
import app.ui.onboard.themed2.OnboardThemed2Fragment
import app.ui.paywall.themed1.PaywallThemed1Fragment
import app.ui.paywall.themed2.PaywallThemed2Fragment

class PaywallsFragmentsRepo : shared.paywalls.base.PaywallsFragmentsRepo  {
    override fun getPaywallFragment(paywallType: String, paywallId: Int?): Fragment? {
        if(paywallType == "onboard") {
            return when(paywallId) {
                // Ids 1 to 4 all give the first class with theme 1, and id 5 gives theme 2.
                1 -> OnboardThemed1Fragment().applyParams { putInt("theme", 1) }
                2 -> OnboardThemed1Fragment().applyParams { putInt("theme", 1) }
                3 -> OnboardThemed1Fragment().applyParams { putInt("theme", 1) }
                4 -> OnboardThemed1Fragment().applyParams { putInt("theme", 1) }
                5 -> OnboardThemed1Fragment().applyParams { putInt("theme", 2) }
                // From id 6 the second class is used with theme equal to id minus 5, so id 9 gives
                // theme 4.
                6 -> OnboardThemed2Fragment().applyParams { putInt("theme", 1) }
                7 -> OnboardThemed2Fragment().applyParams { putInt("theme", 2) }
                8 -> OnboardThemed2Fragment().applyParams { putInt("theme", 3) }
                9 -> OnboardThemed2Fragment().applyParams { putInt("theme", 4) }
                10 -> OnboardThemed2Fragment().applyParams { putInt("theme", 5)}
                11 -> OnboardThemed2Fragment().applyParams { putInt("theme", 6) }
                12 -> OnboardThemed2Fragment().applyParams { putInt("theme", 7) }
                else -> null
            }
        } else{
        //if regular or any other
        return when(paywallId) {
            // This branch uses the same id-to-theme table as the onboarding branch: 1 to 4 give
            // theme 1, 5 gives theme 2, and 6 to 12 give themes 1 to 7.
            1 -> PaywallThemed1Fragment().applyParams { putInt("theme", 1) }
            2 -> PaywallThemed1Fragment().applyParams { putInt("theme", 1) }
            3 -> PaywallThemed1Fragment().applyParams { putInt("theme", 1) }
            4 -> PaywallThemed1Fragment().applyParams { putInt("theme", 1) }
            5 -> PaywallThemed1Fragment().applyParams { putInt("theme", 2) }
            6 -> PaywallThemed2Fragment().applyParams { putInt("theme", 1) }
            7 -> PaywallThemed2Fragment().applyParams { putInt("theme", 2) }
            8 -> PaywallThemed2Fragment().applyParams { putInt("theme", 3) }
            9 -> PaywallThemed2Fragment().applyParams { putInt("theme", 4) }
            10 -> PaywallThemed2Fragment().applyParams { putInt("theme", 5)}
            11 -> PaywallThemed2Fragment().applyParams { putInt("theme", 6) }
            12 -> PaywallThemed2Fragment().applyParams { putInt("theme", 7) }
            else -> null
        }
    }
}
}
