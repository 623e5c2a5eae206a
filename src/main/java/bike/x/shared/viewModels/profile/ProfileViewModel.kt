/*
 * Backs the profile screen. It exposes fixed labels from shared strings and the app variant, turns
 * the profile navigator's routing state into four visibility flags, derives a payment-info flag
 * from the logged-in user, and handles taps by navigating, opening chat or external support, or
 * signing out. Each visibility observable starts at false and then follows the routing state in
 * the view model's coroutine scope. Sign-out first checks whether any journey is active, and uses
 * that to pick one of two alert setups.
 */
package bike.x.shared.viewModels.profile

import bike.x.shared.models.AppVariantType
import bike.x.shared.models.Strings
import bike.x.shared.models.data.User
import bike.x.shared.models.support.Support
import bike.x.shared.navigation.HomeRoutingNavigator
import bike.x.shared.navigation.ProfileRoutingNavigator
import com.splendo.kaluga.alerts.BaseAlertPresenter
import com.splendo.kaluga.alerts.buildAlert
import com.splendo.kaluga.architecture.observable.FlowInitializedObservable
import com.splendo.kaluga.architecture.observable.toInitializedObservable
import com.splendo.kaluga.architecture.viewmodel.BaseLifecycleViewModel
import com.splendo.kaluga.base.text.format
import com.splendo.kaluga.hud.BaseHUD
import com.splendo.kaluga.hud.build
import com.splendo.kaluga.hud.presentDuring
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import bike.x.shared.models.AppConfig
import bike.x.shared.models.AppVariant
import bike.x.shared.navigation.ExternalAppHandler
import bike.x.shared.service.JourneysService
import bike.x.shared.service.UserAuthService
import bike.x.shared.util.TargetStrings

/**
 * The alert and HUD builders are kept as fields, as well as being passed to the base class,
 * because sign-out builds alerts and a HUD from them. The navigator defaults to a new one starting
 * at Root.
 */
class ProfileViewModel(
    private val alertBuilder: BaseAlertPresenter.Builder,
    private val hudBuilder: BaseHUD.Builder,
    val navigator: ProfileRoutingNavigator = ProfileRoutingNavigator(ProfileRoutingNavigator.RoutingState.Root),
) : BaseLifecycleViewModel(alertBuilder, hudBuilder), KoinComponent {

    private val appConfig by inject<AppConfig>()
    private val appVariant by inject<AppVariant>()
    private val authService: UserAuthService by inject()
    private val journeyService: JourneysService by inject()
    private val externalAppService: ExternalAppHandler by inject()
    private val targetStrings by inject<TargetStrings>()

    /**
     * Nullable user stream. Each value is turned into a payment requirement by the mapper below.
     */
    private val user: Flow<User?> = authService.loggedInUser
    val isChatButtonVisible = appVariant.isChatEnabled
    val title: String = Strings.profileTitleText
    val text: String = Strings.profileSubtitleText
    /**
     * Formatted once, at construction, from the configured version.
     */
    val appVersionLabelText: String = Strings.appVersionFormat.format(appConfig.version)
    val appName = targetStrings.targetString("client_name")

    val accountLabelText: String = Strings.accountTitleText
    val accountDetailsLabelText: String = Strings.profileAccountSubtitleText

    val paymentLabelText: String = Strings.paymentTitleText
    val paymentDetailsLabelText: String = Strings.profilePaymentSubtitleText

    val subscriptionLabelText: String = Strings.subscriptionTitleText
    val subscriptionDetailsLabelText: String = Strings.profileSubscriptionSubtitleText

    val notificationsLabelText: String = Strings.notificationsTitleText
    val notificationsDetailsLabelText: String = Strings.profileNotificationSubtitleText

    val signOutButtonTitle: String = Strings.profileSignOutText

    /**
     * Emits true only while the routing state equals Account. The initial false covers the time
     * before the first state arrives.
     */
    val isAccountVisible: FlowInitializedObservable<Boolean> = navigator.routingState
        .mapLatest { it == ProfileRoutingNavigator.RoutingState.Account }
        .toInitializedObservable(false, coroutineScope)
    
    val isPaymentsVisible = navigator.routingState
        .mapLatest { it == ProfileRoutingNavigator.RoutingState.Payments }
        .toInitializedObservable(false, coroutineScope)

    val isNotificationsVisible = navigator.routingState
        .mapLatest { it == ProfileRoutingNavigator.RoutingState.Notifications }
        .toInitializedObservable(false, coroutineScope)

    val isSubscriptionsVisible = navigator.routingState
        .mapLatest { it == ProfileRoutingNavigator.RoutingState.Subscriptions }
        .toInitializedObservable(false, coroutineScope)

    /**
     * Support is enabled only when the variant defines support options. The texts fall back to an
     * empty list so the UI can iterate without a null check.
     */
    val isSupportEnabled = appVariant.supportOptions != null
    val supportNeedHelpText = appVariant.supportOptions?.supportText
    val supportTexts = appVariant.supportOptions?.supportMethods ?: listOf()

    /**
     * flatMapLatest switches to the mapper's flow for each new user value and drops the previous
     * one, so a result for a replaced user is not emitted.
     */
    private val _requiresPaymentInfo: Flow<Boolean> = user
            .flatMapLatest(User.requiresPaymentInfoMapper())
    val requiresPaymentInfo = _requiresPaymentInfo
            .toInitializedObservable(false, coroutineScope)

    val isSubscriptionsRowVisible: Boolean = appVariant.type == AppVariantType.SUBSCRIPTION

    /**
     * Not kept as an observable. It is only read once per sign-out through first(). It maps the
     * active journey list to whether it has any entries.
     */
    private val hasJourneys = journeyService.activeJourneys
            .mapLatest { it.isNotEmpty() }
            .distinctUntilChanged()

    fun onAccountPressed() = navigator.navigate(
        ProfileRoutingNavigator.RoutingState.Account
    )

    fun onPaymentPressed() = navigator.navigate(
        ProfileRoutingNavigator.RoutingState.Payments
    )

    fun onNotificationsPressed() = navigator.navigate(
        ProfileRoutingNavigator.RoutingState.Notifications
    )

    fun onSubscriptionsPressed() = navigator.navigate(
        ProfileRoutingNavigator.RoutingState.Subscriptions
    )

    fun onSignOutPressed() {
        coroutineScope.launch {
            // first() suspends until activeJourneys emits, then stops collecting. True means at
            // least one journey is active, so the journeys alert and its completion are used.
            if (hasJourneys.first()) {
                alertBuilder
                        .buildAlert(coroutineScope, journeysSignOutAlertConfig())
                        .showAsync(completion = journeysSignOutAction())
            } else {
                // With no active journeys, this view model is handed to the config builder for the
                // alert.
                alertBuilder
                    .buildAlert(coroutineScope, noJourneysSignOutAlertConfig(this@ProfileViewModel))
                    .showAsync(completion = noJourneysSignOutAction())
            }
        }
    }

    fun onClosePressed() {
        // If the navigator has no parent, the tap does nothing.
        navigator.parent?.navigate(HomeRoutingNavigator.RoutingState.Root)
    }

    fun onChatPressed() = navigator.showChat()

    internal suspend fun signOut() {
        // The HUD is shown while the auth service's sign-out suspends, and is dismissed when it
        // returns.
        hudBuilder.build(coroutineScope).presentDuring { authService.signOut() }
    }

    fun onSupportTapped(with: Support) {
        // Ignores taps when the variant has no support options, so the external handler is never
        // called in that case.
        if (!isSupportEnabled) return
        externalAppService.handleSupport(with)
    }
}
