/*
 * Base of message presentations; Gson's RuntimeTypeAdapterFactory picks the subclass from the JSON
 * "_type" field.
 */
package unnamed

import com.google.gson.typeadapters.RuntimeTypeAdapterFactory
sealed class InappPresentation(val _type: String? = null){

    companion object{
        /**
         * "SimpleInappModel" and "HtmlInappModel" are the only labels, and the factory rejects any
         * other "_type" label.
         */
        val typeFactory: RuntimeTypeAdapterFactory<InappPresentation> = RuntimeTypeAdapterFactory
            .of(InappPresentation::class.java, "_type")
            .registerSubtype(SimpleInappModelResponse::class.java, "SimpleInappModel")
            .registerSubtype(HtmlInAppModelResponse::class.java,"HtmlInappModel")
    }
}
