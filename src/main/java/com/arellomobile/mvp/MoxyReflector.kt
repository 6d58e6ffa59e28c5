package com.arellomobile.mvp

/**
 * What moxy-compiler would have generated: Moxy asks it for a presenter's view state, for the
 * presenter binders of a view and for the instance of a strategy. The project holds the
 * generated-style classes themselves, named as the processor names them, so each is found by its
 * name beside the class asked about: `P$$ViewStateProvider` for presenter P and
 * `V$$PresentersBinder` for view V. One instance of each is made and kept.
 */
class MoxyReflector {
    companion object {
        private val instances = HashMap<String, Any?>()

        /** The one instance of the class named [name] (loaded as [owner] is), or null without one. */
        @Synchronized
        private fun instance(owner: Class<*>, name: String): Any? {
            if (name in instances) return instances[name]
            val made = try {
                Class.forName(name, true, owner.classLoader).getDeclaredConstructor().newInstance()
            } catch (e: ClassNotFoundException) {
                null
            }
            instances[name] = made
            return made
        }

        /** A new view state for [presenterClass], or null when the presenter has no provider. */
        @JvmStatic
        fun getViewState(presenterClass: Class<*>): Any? =
            (instance(presenterClass, presenterClass.name + "\$\$ViewStateProvider") as ViewStateProvider?)?.viewState

        /** The binders of [delegated]'s own @InjectPresenter fields, or null so that Moxy asks its superclass. */
        @JvmStatic
        fun getPresenterBinders(delegated: Class<*>): List<Any>? =
            instance(delegated, delegated.name + "\$\$PresentersBinder")?.let { listOf(it) }

        @JvmStatic
        fun getStrategy(strategyClass: Class<*>): Any? = instance(strategyClass, strategyClass.name)
    }
}
