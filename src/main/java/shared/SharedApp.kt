package shared

import shared.session.SessionContextCreator

/**
 * Set up by the host app in Application.onCreate before any shared code runs.
 */
object SharedApp {
    const val sharedVersionName = "1.0.0"

    lateinit var session: SessionContextCreator<*>
    lateinit var appParams: SharedAppParams
    lateinit var appInterface: SharedAppInterface
}
