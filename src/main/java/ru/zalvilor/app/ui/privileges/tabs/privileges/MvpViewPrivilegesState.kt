/*
 * Records and forwards every call made on the privileges view, so that views attached later
 * receive the same calls. Each override wraps its arguments in a command object and passes it to
 * mViewCommands.beforeApply, where AddToEndStrategy appends it to the queue. It then calls the
 * same method on every view in mViews. When no view is attached, the method returns right after
 * recording, so the call reaches a view only when the library replays the queue through each
 * command's apply.
 */
package ru.zalvilor.app.ui.privileges.tabs.privileges

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import java.util.ArrayList

import ru.zalvilor.app.domain.loyalty.LoyaltyBanner
import ru.zalvilor.app.domain.loyalty.LoyaltyResponse
import ru.zalvilor.app.domain.privileges.ContainerProductForPoints
import ru.zalvilor.app.domain.privileges.QrCode
import ru.zalvilor.app.domain.profile.UserInfo
import ru.zalvilor.app.domain.questions.Questions

/**
 * Implements MvpViewPrivileges itself so it can stand in for the view. MvpViewState supplies
 * mViews, the attached views, and mViewCommands, the command queue.
 */
open class `MvpViewPrivileges$$State` : MvpViewState<MvpViewPrivileges>(), MvpViewPrivileges {

    /**
     * Recording happens before the attached-view check, so banners sent while no view is attached
     * are not lost. The command keeps the same list object that was passed in.
     */
    override fun onLoadBanners(banners: List<LoyaltyBanner>) {
        val command = OnLoadBannersCommand(banners)
        mViewCommands.beforeApply(command)

        // The early return also skips afterApply, so in a detached state only beforeApply sees the
        // command.
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        // Views are called in the set's iteration order, and each receives the identical argument
        // object.
        for (privileges in mViews!!) {
            privileges.onLoadBanners(banners)
        }
        // afterApply runs only after every attached view has handled the call. With
        // AddToEndStrategy the command stays in the queue.
        mViewCommands.afterApply(command)
    }

    override fun onLoadLoyaltyInfo(loyaltyInfo: UserInfo) {
        val command = OnLoadLoyaltyInfoCommand(loyaltyInfo)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (privileges in mViews!!) {
            privileges.onLoadLoyaltyInfo(loyaltyInfo)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Follows the same record-then-forward sequence. The R variant carries a LoyaltyResponse
     * instead of UserInfo and is queued as its own command.
     */
    override fun onLoadLoyaltyInfoR(loyaltyResponse: LoyaltyResponse) {
        val command = OnLoadLoyaltyInfoRCommand(loyaltyResponse)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (privileges in mViews!!) {
            privileges.onLoadLoyaltyInfoR(loyaltyResponse)
        }
        mViewCommands.afterApply(command)
    }

    override fun onCatalogLoaded(listContainer: List<ContainerProductForPoints>) {
        val command = OnCatalogLoadedCommand(listContainer)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (privileges in mViews!!) {
            privileges.onCatalogLoaded(listContainer)
        }
        mViewCommands.afterApply(command)
    }

    override fun onQuestionsLoaded(listQuestions: ArrayList<Questions>) {
        val command = OnQuestionsLoadedCommand(listQuestions)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (privileges in mViews!!) {
            privileges.onQuestionsLoaded(listQuestions)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Error notifications carry no data, so their commands take no arguments. Each error call
     * still adds another entry, so repeated failures are replayed as repeated calls.
     */
    override fun onErrorLoadBanners() {
        val command = OnErrorLoadBannersCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (privileges in mViews!!) {
            privileges.onErrorLoadBanners()
        }
        mViewCommands.afterApply(command)
    }

    override fun onErrorLoadLoyaltyInfo() {
        val command = OnErrorLoadLoyaltyInfoCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (privileges in mViews!!) {
            privileges.onErrorLoadLoyaltyInfo()
        }
        mViewCommands.afterApply(command)
    }

    override fun onErrorCatalogLoaded() {
        val command = OnErrorCatalogLoadedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (privileges in mViews!!) {
            privileges.onErrorCatalogLoaded()
        }
        mViewCommands.afterApply(command)
    }

    override fun onErrorQuestionsLoaded() {
        val command = OnErrorQuestionsLoadedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (privileges in mViews!!) {
            privileges.onErrorQuestionsLoaded()
        }
        mViewCommands.afterApply(command)
    }

    override fun onError() {
        val command = OnErrorCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (privileges in mViews!!) {
            privileges.onError()
        }
        mViewCommands.afterApply(command)
    }

    override fun showError() {
        val command = ShowErrorCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (privileges in mViews!!) {
            privileges.showError()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The parameter is named code here, while the interface and QrCodeLoadedCommand name it it.
     * The same QrCode object is queued and forwarded.
     */
    override fun qrCodeLoaded(code: QrCode) {
        val command = QrCodeLoadedCommand(code)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (privileges in mViews!!) {
            privileges.qrCodeLoaded(code)
        }
        mViewCommands.afterApply(command)
    }

    override fun qrCodeErrorLoaded() {
        val command = QrCodeErrorLoadedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (privileges in mViews!!) {
            privileges.qrCodeErrorLoaded()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Each inner command stores the arguments of one call together with the method name and
     * strategy it was registered under. apply repeats that call on the view it is given, such as a
     * view that attaches after the call was made.
     */
    inner class OnLoadBannersCommand(
        val banners: List<LoyaltyBanner>
    ) : ViewCommand<MvpViewPrivileges>("onLoadBanners", AddToEndStrategy::class.java) {
        override fun apply(privileges: MvpViewPrivileges) {
            privileges.onLoadBanners(banners)
        }
    }

    inner class OnLoadLoyaltyInfoCommand(
        val loyaltyInfo: UserInfo
    ) : ViewCommand<MvpViewPrivileges>("onLoadLoyaltyInfo", AddToEndStrategy::class.java) {
        override fun apply(privileges: MvpViewPrivileges) {
            privileges.onLoadLoyaltyInfo(loyaltyInfo)
        }
    }

    inner class OnLoadLoyaltyInfoRCommand(
        val loyaltyResponse: LoyaltyResponse
    ) : ViewCommand<MvpViewPrivileges>("onLoadLoyaltyInfoR", AddToEndStrategy::class.java) {
        override fun apply(privileges: MvpViewPrivileges) {
            privileges.onLoadLoyaltyInfoR(loyaltyResponse)
        }
    }

    inner class OnCatalogLoadedCommand(
        val listContainer: List<ContainerProductForPoints>
    ) : ViewCommand<MvpViewPrivileges>("onCatalogLoaded", AddToEndStrategy::class.java) {
        override fun apply(privileges: MvpViewPrivileges) {
            privileges.onCatalogLoaded(listContainer)
        }
    }

    inner class OnQuestionsLoadedCommand(
        val listQuestions: ArrayList<Questions>
    ) : ViewCommand<MvpViewPrivileges>("onQuestionsLoaded", AddToEndStrategy::class.java) {
        override fun apply(privileges: MvpViewPrivileges) {
            privileges.onQuestionsLoaded(listQuestions)
        }
    }

    inner class OnErrorLoadBannersCommand :
        ViewCommand<MvpViewPrivileges>("onErrorLoadBanners", AddToEndStrategy::class.java) {
        override fun apply(privileges: MvpViewPrivileges) {
            privileges.onErrorLoadBanners()
        }
    }

    inner class OnErrorLoadLoyaltyInfoCommand :
        ViewCommand<MvpViewPrivileges>("onErrorLoadLoyaltyInfo", AddToEndStrategy::class.java) {
        override fun apply(privileges: MvpViewPrivileges) {
            privileges.onErrorLoadLoyaltyInfo()
        }
    }

    inner class OnErrorCatalogLoadedCommand :
        ViewCommand<MvpViewPrivileges>("onErrorCatalogLoaded", AddToEndStrategy::class.java) {
        override fun apply(privileges: MvpViewPrivileges) {
            privileges.onErrorCatalogLoaded()
        }
    }

    inner class OnErrorQuestionsLoadedCommand :
        ViewCommand<MvpViewPrivileges>("onErrorQuestionsLoaded", AddToEndStrategy::class.java) {
        override fun apply(privileges: MvpViewPrivileges) {
            privileges.onErrorQuestionsLoaded()
        }
    }

    inner class OnErrorCommand : ViewCommand<MvpViewPrivileges>("onError", AddToEndStrategy::class.java) {
        override fun apply(privileges: MvpViewPrivileges) {
            privileges.onError()
        }
    }

    inner class ShowErrorCommand : ViewCommand<MvpViewPrivileges>("showError", AddToEndStrategy::class.java) {
        override fun apply(privileges: MvpViewPrivileges) {
            privileges.showError()
        }
    }

    /**
     * The QrCode is kept in a property named it. Here that is an ordinary property name, not
     * Kotlin's implicit lambda parameter.
     */
    inner class QrCodeLoadedCommand(
        val it: QrCode
    ) : ViewCommand<MvpViewPrivileges>("qrCodeLoaded", AddToEndStrategy::class.java) {
        override fun apply(privileges: MvpViewPrivileges) {
            privileges.qrCodeLoaded(it)
        }
    }

    /**
     * Every interface method has exactly one matching command class in this class, and the string
     * passed to ViewCommand equals that method's name.
     */
    inner class QrCodeErrorLoadedCommand :
        ViewCommand<MvpViewPrivileges>("qrCodeErrorLoaded", AddToEndStrategy::class.java) {
        override fun apply(privileges: MvpViewPrivileges) {
            privileges.qrCodeErrorLoaded()
        }
    }
}
