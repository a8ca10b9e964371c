package unnamed

import com.google.gson.typeadapters.RuntimeTypeAdapterFactory as PolymorphicAdapterFactory
/**
 * Subclasses are selected during parsing by their "_type" value through typeFactory.
 */
sealed class InappPresentation(val _type: String? = null){

    companion object{
        /**
         * The "_type" string chooses the subtype: "SimpleInappModel" or "HtmlInappModel".
         */
        val typeFactory: PolymorphicAdapterFactory<InappPresentation> = PolymorphicAdapterFactory
            .of(InappPresentation::class.java, "_type")
            .registerSubtype(SimpleInappModelResponse::class.java, "SimpleInappModel")
            .registerSubtype(HtmlInAppModelResponse::class.java,"HtmlInappModel")
    }
}
