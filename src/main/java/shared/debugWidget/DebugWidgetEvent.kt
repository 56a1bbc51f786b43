package shared.debugWidget

import android.app.Activity

/**
 * Sealed, so an exhaustive when over these events stops compiling when a case is added.
 * RemoteValueChanged and RemoteValueReset carry a list position, not a key, and newValue may be
 * null. TabChanged carries a plain Int with no range check.
 */
sealed class DebugWidgetEvent {

    /**
     * Событие, вызываемое при нажатии на кастомную кнопку.
     *
     * @property tool Номер нажатой кнопки.
     * @property activity Активити, из которой вызвано событие.
     */
    data class CustomToolClicked(
        val tool: Int,
        val activity: Activity,
    ) : DebugWidgetEvent()

    /**
     * Событие, вызываемое при нажатии на кнопку показа экрана Rate.
     */
    data object ShowRate : DebugWidgetEvent()

    /**
     * Событие, вызываемое при нажатии на кнопку сброса счетчика Rate.
     */
    data object ResetRate : DebugWidgetEvent()

    /**
     * Событие, вызываемое при нажатии на кнопку показа онбоардинга.
     */
    data object ShowOnboard : DebugWidgetEvent()

    /**
     * Событие, вызываемое при нажатии на кнопку показа пейвола.
     */
    data object ShowPaywall : DebugWidgetEvent()

    /** Событие, вызываемое при переключении таба. */
    data class TabChanged(val tab: Int) : DebugWidgetEvent()

    /** Событие, вызываемое при изменении ремоут конфиг значения. */
    data class RemoteValueChanged(val index: Int, val newValue: String?) : DebugWidgetEvent()

    /** Событие, вызываемое при нажатии на кнопку сброса ремоут конфиг значения. */
    data class RemoteValueReset(val index: Int) : DebugWidgetEvent()
}
