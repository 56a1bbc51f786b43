package shared.debugWidget

import shared.remoteconfig.RemoteValue

/** One remote config value as the debug widget lists it. */
data class RemoteValueData(
    val key: String,
    val value: String,
    val defaultValue: String,
    val testValue: String?,
) {
    constructor(remoteValue: RemoteValue<out Any>) : this(
        remoteValue.key, remoteValue.getValueString(), remoteValue.default.toString(), remoteValue.getTestValueString()
    )
}
