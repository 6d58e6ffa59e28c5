/*
 * The activity hosts PrivilegesCatalogFragment in its container and keeps the launching intent's
 * status id in a companion field.
 */
package ru.zalvilor.app.ui.privileges.tabs.privileges.privileges_catalog

import android.os.Bundle

import com.arellomobile.mvp.MvpAppCompatActivity

import ru.zalvilor.app.R

class PrivilegesCatalogActivity() : MvpAppCompatActivity() {

    companion object {

        /**
         * This field is shared by all instances. Each onCreate resets it, and it becomes -1 when
         * the intent has no such extra.
         */
        var currentStatusId: Int = -1

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privileges_catalog)

        currentStatusId = intent.getIntExtra("currentStatusId", -1)

        supportFragmentManager.beginTransaction()
            .replace(R.id.privileges_catalog_container, PrivilegesCatalogFragment())
            .commit()
    }

}
