/*
 * Gson maps the JSON strings Basic and Bearer onto these values.
 */
package com.cyvotia.inapp.network.responses

import com.google.gson.annotations.SerializedName

internal enum class AuthorizationTypeResponse {

    @SerializedName("Basic")
    Basic,

    @SerializedName("Bearer")
    Bearer
}
