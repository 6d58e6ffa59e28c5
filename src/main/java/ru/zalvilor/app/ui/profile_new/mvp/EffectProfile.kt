/*
 * Sealed hierarchy of profile effects; its single case carries ActiveMethods.
 */
package ru.zalvilor.app.ui.profile_new.mvp

import ru.zalvilor.app.domain.ActiveMethods

sealed class EffectProfile {
    data class Configurations(val activeMethods: ActiveMethods) : EffectProfile()
}
