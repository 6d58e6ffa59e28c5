package ru.zalvilor.app.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.arellomobile.mvp.MvpAppCompatFragment

/**
 * A Moxy screen that shows [layout] and sets its views up in [onInitView] once it is inflated.
 */
abstract class BaseScreen : MvpAppCompatFragment() {

    protected abstract val layout: Int

    protected abstract fun onInitView(view: View)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInitView(view)
    }
}
