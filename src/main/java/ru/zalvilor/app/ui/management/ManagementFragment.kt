/*
 * Shows either the club's management or its coaching staff in one list, chosen by the IS_COACHES
 * argument that newInstance stores. onViewCreated sets the toolbar title, wires the adapter and
 * asks the presenter for the matching list. The presenter answers through the ManagementMvpView
 * methods, which wrap each Manager or Trainer in a ManagerOrTrainer row. A tapped row builds an
 * intent for ManagerActivity: a manager is passed by id, a coach by image, name and description.
 */
package ru.zalvilor.app.ui.management

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.analytics.EventManagerSelected
import ru.zalvilor.app.domain.management.Manager
import ru.zalvilor.app.domain.management.Trainer
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.ui.management.mvp.ManagementMvpView
import ru.zalvilor.app.ui.management.mvp.ManagementPresenter
import ru.zalvilor.app.ui.manager.ManagerActivity

/**
 * Argument key shared by newInstance and isCoaches.
 */
private const val IS_COACHES = "IS_COACHES"

/**
 * The club's management or its coaching staff (More opens both); a row opens ManagerActivity.
 */
class ManagementFragment : MvpAppCompatFragment(), ManagementMvpView,
    ManagementAdapter.ManagementClickListener {

    @InjectPresenter
    lateinit var presenter: ManagementPresenter

    /**
     * Created with the fragment and kept while the view is recreated. The fragment itself serves
     * as the row click listener.
     */
    private val managementAdapter = ManagementAdapter(this)

    /**
     * Read from the arguments on every access. requireArguments throws if the fragment was built
     * without arguments instead of through newInstance.
     */
    private val isCoaches get() = requireArguments().getBoolean(IS_COACHES)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_management, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<View>(R.id.management_toolbar)
        toolbar.findViewById<TextView>(R.id.common_custom_toolbar_text).text =
            if (isCoaches) "Тренерский штаб" else "Руководство клуба"
        toolbar.findViewById<Toolbar>(R.id.common_custom_toolbar).apply {
            setNavigationIcon(R.drawable.ic_arrow_left)
            setNavigationOnClickListener { requireActivity().supportFragmentManager.popBackStack() }
        }
        view.findViewById<RecyclerView>(R.id.management_rv).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = managementAdapter
        }
        // Loading starts on every view creation, so coming back from the back stack loads the list
        // again.
        if (isCoaches) presenter.loadCoaches() else presenter.loadManagement()
    }

    override fun showProgress(show: Boolean) {
        // requireView throws if this arrives while the fragment has no view. The empty-view
        // callback below works the same way.
        requireView().findViewById<ProgressBar>(R.id.management_progress).visible(show)
    }

    override fun showError() {
        toast(getString(R.string.error_load_data))
    }

    override fun showManagement(list: List<Manager>) {
        // Both show methods feed the same setManagement, so whichever list arrives last replaces
        // the other.
        managementAdapter.setManagement(list.map { ManagerOrTrainer.ManagerItem(it) })
    }

    override fun showTrainers(list: List<Trainer>) {
        managementAdapter.setManagement(list.map { ManagerOrTrainer.TrainerItem(it) })
    }

    override fun showEmptyView(show: Boolean) {
        requireView().findViewById<View>(R.id.management_empty).visible(show)
    }

    override fun onManagerClicked(manager: ManagerOrTrainer) {
        val intent = Intent(requireContext(), ManagerActivity::class.java)
        when (manager) {
            is ManagerOrTrainer.ManagerItem -> {
                // A manager is passed by id alone and reported to Analytics by full name.
                intent.putExtra(ManagerActivity.EXTRA_MANAGER_ID, manager.manager.id)
                Analytics.sendEvent(EventManagerSelected(manager.manager.fullName))
            }
            // A coach is shown from these extras alone; the description marks the coach mode.
            is ManagerOrTrainer.TrainerItem -> with(manager.trainer) {
                // The row prefers list_image, but the detail screen prefers image and falls back
                // to list_image. The description likewise prefers short_text_plain over text.
                intent.putExtra(ManagerActivity.EXTRA_IMAGE_TRAINER, image ?: list_image)
                intent.putExtra(ManagerActivity.EXTRA_NAME_TRAINER, fullNameTrainer)
                intent.putExtra(ManagerActivity.EXTRA_DESCRIPTION_TRAINER, short_text_plain ?: text)
            }
        }
        startActivity(intent)
    }

    companion object {
        @JvmStatic
        fun newInstance(isCoaches: Boolean) = ManagementFragment().apply {
            arguments = Bundle().apply { putBoolean(IS_COACHES, isCoaches) }
        }
    }
}
