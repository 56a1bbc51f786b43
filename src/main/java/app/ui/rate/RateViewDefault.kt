/*
 * Rating view: a FrameLayout that hosts three pages and five stars and hands every button tap to a
 * RateViewModel. start wires the views, observes the model's star count and page number, and
 * redraws the stars, the smiley and the visible page on each change, then calls show. Subclasses
 * supply the smiley drawables through smilesRes. start is meant to run once, since each call adds
 * the layout again and appends to the page and star lists.
 */
package app.ui.rate

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.R
import app.databinding.RateDefaultBinding
import shared.rate.Rate
import shared.rate.RateListener
import shared.rate.RateViewModel
import shared.viewsUi.CheckView
import shared.viewsUi.animGone
import shared.viewsUi.animShow
import shared.viewsUi.onClick

abstract class RateViewDefault (
    context: Context,
    layout: View = RateDefaultBinding.inflate(
        LayoutInflater.from(context), null, false
    ).root
) : FrameLayout(context), Rate {

    val viewModel = RateViewModel()
    val binding = RateDefaultBinding.bind(layout)

    var stars: MutableList<View> = ArrayList()
    var starsPressed: MutableList<CheckView> = ArrayList()
    private val pages: MutableList<View> = ArrayList()
    /**
     * Holds the 1-based page number from the view model and is -1 until the first page event, so
     * the first update finds no page to hide.
     */
    var currentPage = -1
        private set

    override val view
        get() = this

    override val extras: Bundle
        get() = Bundle().apply {
            putBoolean("navBarLightFG", false)
            putBoolean("statusBarLightFG", false)
        }

    private var toFeedback = false

    abstract var smilesRes: List<Int>

    override fun start(toFeedback: Boolean) {
        this.toFeedback = toFeedback
        addView(binding.root)

        pages.add(binding.page1)
        pages.add(binding.page2)
        pages.add(binding.page3)

        for (it in pages)
            it.visibility = View.GONE

        stars.add(binding.star1)
        stars.add(binding.star2)
        stars.add(binding.star3)
        stars.add(binding.star4)
        stars.add(binding.star5)

        starsPressed.add(binding.star1Selected)
        starsPressed.add(binding.star2Selected)
        starsPressed.add(binding.star3Selected)
        starsPressed.add(binding.star4Selected)
        starsPressed.add(binding.star5Selected)

        // The star at index i selects a rating of i + 1, so the first star gives 1 and the fifth
        // gives 5.
        for ((i, it) in stars.withIndex())
            it.onClick {
                viewModel.selectStar(i + 1)
            }

        binding.buttonYes.onClick {
            viewModel.yes()
        }

        binding.buttonNo.onClick {
            viewModel.no()
        }

        binding.buttonRate.onClick {
            viewModel.rate()
        }

        binding.buttonRateInStore.onClick {
            viewModel.rateInStore()
        }
        binding.buttonSend.onClick {
            // Both send buttons submit the same typed text, and both pass the inverse of
            // toFeedback.
            viewModel.feedback(binding.feedBackEditText.text.toString(), !toFeedback)
        }

        binding.buttonSendMini.onClick {
            viewModel.feedback(binding.feedBackEditText.text.toString(), !toFeedback)
        }

        binding.buttonClose.onClick {
            viewModel.close()
        }

        if (toFeedback)
            binding.feedbackSubtitle.text = context.getString(R.string.sharedrate_page3_subtitle2)

        viewModel.rateStars.lastAndObserve {
            updateStarsView(it)
            updateSmileView(it)
        }

        // Page numbers are 1-based, so page 2 maps to pages[1]. A number outside 1..3 hides or
        // shows nothing.
        viewModel.page.lastAndObserve {
            pages.getOrNull(currentPage - 1)?.animGone()
            currentPage = it
            pages.getOrNull(it - 1)?.animShow()
        }

        viewModel.show(toFeedback)

    }

    private fun updateStarsView(rateStars: Int) {
        for ((i, it) in starsPressed.withIndex())
            // Checks only the first rateStars stars: with 3, indexes 0 to 2 are checked and 3 to 4
            // are cleared. The store button replaces the rate button only at 5 stars.
            it.setCheck(i < rateStars, true)
        binding.buttonRate.visibility =
            if (rateStars == 5) View.GONE else View.VISIBLE
        binding.buttonRateInStore.visibility =
            if (rateStars != 5) View.GONE else View.VISIBLE
    }

    private fun updateSmileView(rateStars: Int) {
        // If the count has no matching entry, the current image stays unchanged.
        smilesRes.getOrNull(rateStars)?.also {
            binding.imageSmile.setImageResource(it)
        }
    }

    override fun addListener(listener: RateListener) {
        viewModel.addListener(listener)
    }

    override fun release() {
        viewModel.release()
    }
}
