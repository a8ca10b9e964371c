/*
 * Builds a Gson that registers the type adapter factories of touch point policies, presentations,
 * call-to-action actions and triggers.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.GsonBuilder

class GsonProvider {
  fun createGson(): Gson {
    val typeFactories = listOf(
      TouchPointPolicy.typeFactory,
      InappPresentation.typeFactory,
      CtaAction.typeFactory,
      InappTrigger.typeFactory,
    )

    val gsonBuilder = GsonBuilder()
    typeFactories.forEach {
      gsonBuilder.registerTypeAdapterFactory(it)
    }
    // Each call builds a new Gson with the same factories.
    return gsonBuilder.create()
  }
}
