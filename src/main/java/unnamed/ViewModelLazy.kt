/*
 * A Lazy that gets its view model from a ViewModelProvider on first access and then returns the
 * cached instance.
 */
package unnamed

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlin.reflect.KClass

class ViewModelLazy<VM : TaggedViewModel>(
  private val viewModelClass: KClass<VM>,
  private val storeProducer: () -> ViewModelStore,
  private val factoryProducer: () -> ViewModelProvider.Factory,
) : Lazy<VM> {
  private var cached: VM? = null

  override val value: VM
    get() {
      val viewModel = cached
      return if (viewModel == null) {
        val factory = factoryProducer.invoke()
        val store = storeProducer.invoke()
        // The two producers are called only on this first access. ViewModelProvider returns the
        // instance the store already holds for the class, if there is one.
        ViewModelProvider(store, factory).get(viewModelClass.java).also { vm ->
          cached = vm
        }
      } else {
        viewModel
      }
    }

  /**
   * Becomes true after the first read of value.
   */
  override fun isInitialized(): Boolean = cached != null
}
