/*
 * Keeps a draggable, expandable debug panel drawn over the most recently started
 * ComponentActivity. It does this by adding a full-screen FrameLayout that holds a ComposeView to
 * that activity's decor view. start() registers lifecycle callbacks: each activity start removes
 * the old overlay, then schedules creation on a later main-loop pass and retries at fixed delays
 * if creation throws. The expanded and drag-position states live on this instance rather than in
 * any composition, so the panel keeps its state and place when it moves between activities.
 * activityWithOverlay records which activity holds the overlay and stops it from being added
 * twice.
 */
package shared.debugWidget

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

import shared.compose.FloatingExpandable

class DebugWidgetInAppOverlay(val app: Application){

    /**
     * Replaced on every creation attempt that passes the early checks; removeDebugWindow checks
     * isInitialized because it can run before any creation.
     */
    private lateinit var overlayView: FrameLayout
    /**
     * Cleared only by removeDebugWindow.
     */
    private var activityWithOverlay: ComponentActivity? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The runnable reads this when it runs, not when it is posted, so every pending retry targets
     * the activity that started last.
     */
    private lateinit var startedActivity: ComponentActivity
    /**
     * One shared instance is used for every delayed retry, so a single removeCallbacks call
     * cancels all pending retries at once.
     */
    val createDebugWindowRunnable = Runnable {
        try {
            createDebugWindow(startedActivity)
        } catch (e: Exception) {
            // Cleared, with any half-added overlay, so the next retry is not stopped by the
            // same-activity check in createDebugWindow.
            removeDebugWindow()
        }
    }

    /**
     * When null, the overlay is allowed in every activity.
     */
    private var moderateAllowShowInActivityCallback: ((Activity) -> Boolean) ? = null
    /**
     * Calling with no argument clears the callback and allows all activities again.
     */
    fun moderateAllowShowInActivity(moderateCode: ((Activity) -> Boolean) ? = null){
        moderateAllowShowInActivityCallback = moderateCode
    }


    companion object{
        var customToolsLayout: (@Composable ColumnScope.() -> Unit)? = null
        /** Receives the tool events (show rate, paywall...) that the widget does not handle itself. */
        var onEvent: ((DebugWidgetEvent) -> Unit)? = null
    }

    /**
     * This is a plain var, not state, so a replacement is picked up only by compositions created
     * after the change.
     */
    var debugContent: @Composable () -> Unit = DebugWidgetInAppOverlaySingletons.lambda
    /**
     * Held outside the composition so the open or closed state survives recreation of the overlay
     * in another activity.
     */
    var expanded = mutableStateOf(false)
    /**
     * Accumulates the deltas from onDrag. Offset.Zero is the padded top-start corner of the Box.
     */
    var dragPosition = mutableStateOf(Offset.Zero)

    /**
     * Counts ComponentActivities created minus those destroyed; other activity types change
     * neither side.
     */
    private var activityCount = 0

    /**
     * Each call registers another set of callbacks, so calling it twice doubles every step below.
     */
    fun start(){

        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if(activity is ComponentActivity) {
                    activityCount ++
                }
            }

            override fun onActivityStarted(activity: Activity) {

                if (activity is ComponentActivity) {
                    startedActivity = activity
                    // Remove any pending creation
                    handler.removeCallbacks(createDebugWindowRunnable)

                    // Remove old overlay
                    removeDebugWindow()

                    // Try to create on the next main loop pass
                    handler.post {

                        // Cancel pending retries
                        handler.removeCallbacks(createDebugWindowRunnable)

                        // Remove old overlay again
                        removeDebugWindow()

                        // The posted block runs after onActivityStarted has returned, and it uses
                        // whichever activity startedActivity names at that moment.
                        try {
                            createDebugWindow(startedActivity)
                        } catch (e: Exception) {
                            // After cleanup, four retries are queued at 100, 500, 1200 and 3000 ms
                            // from now. Once one succeeds, the rest return early at the
                            // same-activity check.
                            removeDebugWindow()

                            // Retry later
                            handler.postDelayed(createDebugWindowRunnable, 100)
                            handler.postDelayed(createDebugWindowRunnable, 500)
                            handler.postDelayed(createDebugWindowRunnable, 1200)
                            handler.postDelayed(createDebugWindowRunnable, 3000)
                        }
                    }
                }
            }

            // The overlay is removed only when the last ComponentActivity is destroyed, for
            // example when the count goes from 1 to 0.
            override fun onActivityDestroyed(activity: Activity) {
                if(activity is ComponentActivity) {
                    activityCount--
                    if (activityCount == 0) {
                        removeDebugWindow()
                    }
                }
            }

            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(
                activity: Activity,
                outState: Bundle
            ) {}
            override fun onActivityStopped(activity: Activity) {}
        })
    }

    private fun createDebugWindow(activity: ComponentActivity) {
        // Makes repeated retries harmless once the overlay is already in place for this activity.
        if (activity == activityWithOverlay) return
        if (activity.isFinishing || activity.isDestroyed) return
        // The callback decides per activity; if it returns false, nothing is created and
        // activityWithOverlay is left unchanged.
        val allowShow = moderateAllowShowInActivityCallback?.invoke(activity) ?: true
        if(!allowShow) return

        // Set before the view is attached, so an attach that is deferred to the listener below
        // still counts as owned by this activity.
        activityWithOverlay = activity
        // The activity's lifecycle owner lets the ComposeView compose, and lets
        // DisposeOnViewTreeLifecycleDestroyed dispose it when the activity is destroyed.
        overlayView = FrameLayout(activity).apply {
            setViewTreeLifecycleOwner(activity)
        }

        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // If reading the root view throws or it is not a ViewGroup, decorView is null and no view
        // is added.
        val decorView =
            try {
                (activity.window.decorView.rootView as? ViewGroup)
            } catch (e: Exception) {
                null
            }

        val createdComposeView = ComposeView(activity)
        overlayView.setViewTreeLifecycleOwner(activity)
        // Captures this attempt's view so the deferred listener can tell whether a later attempt
        // has replaced overlayView.
        val attachingOverlay = overlayView
        if(decorView != null){
            if(decorView.isAttachedToWindow){
                // addView without an index appends the overlay as the last child, so it draws
                // above the activity's own content.
                decorView.addView(overlayView , params)

                createdComposeView.setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )

                createdComposeView.setContent {
                    // Composables inside debugContent that ask for a ViewModelStoreOwner get the
                    // activity, so their view models share its store.
                    CompositionLocalProvider(LocalViewModelStoreOwner provides activity) {
                        // The insets and the 20 dp side padding keep the panel clear of the system
                        // bars, the screen edges and the keyboard.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .systemBarsPadding()
                                .padding(horizontal = 20.dp)
                                .imePadding()
                            ,
                            contentAlignment = Alignment.TopStart
                        ) {

                            FloatingExpandable(
                                title = "Debug",
                                expanded = expanded.value,
                                dragPosition = dragPosition.value,
                                onToggle = {
                                    expanded.value = !expanded.value
                                },
                                onDrag = {
                                    dragPosition.value += it
                                }
                            ){
                                debugContent()
                            }
                        }
                    }
                }

                try {
                    // Clearing first leaves at most one ComposeView in the overlay. An exception
                    // is swallowed, which leaves the overlay empty.
                    overlayView.removeAllViews()
                    overlayView.addView(createdComposeView)
                } catch (e: Exception) {

                }
            }
            else{
                // When the decor view is not attached yet, the same setup waits for its first
                // attach; the listener unregisters itself on that first call.
                decorView.addOnAttachStateChangeListener(object: View.OnAttachStateChangeListener{
                    override fun onViewAttachedToWindow(v: View) {

                        decorView.removeOnAttachStateChangeListener(this)
                        // Skips the attach if a later attempt replaced overlayView, or if the
                        // overlay was removed or moved to another activity in the meantime.
                        if (attachingOverlay !== overlayView || activityWithOverlay != activity) return
                        decorView.addView(overlayView , params)

                        createdComposeView.setViewCompositionStrategy(
                            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                        )

                        // Same content as in the attached branch, so both paths show an identical
                        // panel.
                        createdComposeView.setContent {
                            CompositionLocalProvider(LocalViewModelStoreOwner provides activity) {
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .systemBarsPadding()
                                        .padding(horizontal = 20.dp)
                                        .imePadding()
                                    ,
                                    contentAlignment = Alignment.TopStart
                                ) {

                                    FloatingExpandable(
                                        title = "Debug",
                                        expanded = expanded.value,
                                        dragPosition = dragPosition.value,
                                        onToggle = {
                                            expanded.value = !expanded.value
                                        },
                                        onDrag = {
                                            dragPosition.value += it
                                        }
                                    ){
                                        debugContent()
                                    }
                                }
                            }
                        }

                        try {
                            overlayView.removeAllViews()
                            overlayView.addView(createdComposeView)
                        } catch (e: Exception) {

                        }
                    }

                    override fun onViewDetachedFromWindow(v: View) {}

                })
            }
        }
    }

    /**
     * Looks up the decor view of the activity that holds the overlay, detaches the overlay and
     * forgets that activity. If nothing was created or no activity holds it, the call does
     * nothing, so it can be called repeatedly.
     */
    private fun removeDebugWindow() {
        val decorView: ViewGroup? =
            try {
              (activityWithOverlay?.window?.decorView?.rootView as? ViewGroup)
            } catch (e: Exception) {
                null
            }
        // Reading a lateinit overlayView before its first assignment would throw, so the
        // isInitialized check must come first.
        if (::overlayView.isInitialized && activityWithOverlay != null) {
            decorView?.removeView(overlayView)
            activityWithOverlay = null
        }
    }
}
