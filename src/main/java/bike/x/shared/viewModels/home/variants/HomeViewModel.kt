/*
 * Picks the screen the home flow navigates to by watching the auth state and, for a logged-in
 * user, combining services and permissions, booking, journeys and reservations into one
 * RoutingState. An auth change swaps the whole destination flow through flatMapLatest. A null
 * destination means "stay put" and is dropped before navigating. Booking and TOMP-reservation
 * users can be signed out after a short delay through the single shared logoutJob. That job writes
 * redirectState, which the logged-out branch turns into a Redirect route. Deep links are parsed as
 * one of two link types and passed to token authorization.
 */
package bike.x.shared.viewModels.home.variants

import bike.x.shared.models.Strings
import bike.x.shared.models.data.Reservation
import bike.x.shared.models.data.UserType
import bike.x.shared.models.links.BookingReservationAuthLink
import bike.x.shared.models.links.TompWithReservationAuthLink
import bike.x.shared.models.states.BookingState
import bike.x.shared.models.states.BookingStateRepo
import bike.x.shared.navigation.HomeRoutingNavigator.RoutingState
import bike.x.shared.navigation.ParkingSpotRoutingNavigator
import bike.x.shared.service.AuthUserState
import com.splendo.kaluga.alerts.Alert
import com.splendo.kaluga.alerts.BaseAlertPresenter
import com.splendo.kaluga.alerts.buildAlert
import com.splendo.kaluga.architecture.observable.FlowInitializedObservable
import com.splendo.kaluga.architecture.observable.toInitializedObservable
import com.splendo.kaluga.base.text.format
import com.splendo.kaluga.logging.debug
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.serializer
import org.koin.core.component.inject

class HomeViewModel(
    alertBuilder: BaseAlertPresenter.Builder,
) : BaseDeeplinkHomeViewModel(alertBuilder) {

    /**
     * Resolved lazily through Koin; its stateFlow feeds both the routing combine and the two
     * banner/booking observables.
     */
    private val bookingStateRepo: BookingStateRepo by inject()
    /**
     * Holds at most one pending delayed sign-out. createLogoutJob cancels the previous one, and a
     * fresh LoggedIn state cancels it, so a user who logs back in before the delay ends is not
     * signed out.
     */
    private var logoutJob: Job? = null

    private val bookingState: StateFlow<BookingState> = bookingStateRepo.stateFlow

    /**
     * True whenever the repo holds a BookingState.Valid, and false until the flow first emits.
     */
    val isBooking: FlowInitializedObservable<Boolean> = bookingState
        .mapLatest { it is BookingState.Valid }
        .toInitializedObservable(false, coroutineScope)

    /**
     * The inherited banner visibility is kept only while there is no valid booking. For example,
     * the base says visible and the booking is Valid, so the banner is hidden.
     */
    private val activityBannerVisible: FlowInitializedObservable<Boolean> = super.isActivityBannerVisible().stateFlow
        .combine(bookingStateRepo.stateFlow) { visible, state ->
            visible && state !is BookingState.Valid
        }.toInitializedObservable(false, coroutineScope)

    override fun isActivityBannerVisible(): FlowInitializedObservable<Boolean> = activityBannerVisible

    init {
        observeEventsForNavigation()
    }

    /**
     * Once the expiry alert has been shown, this stays true for the life of the view model, so
     * later expiring or expired states show no further alert.
     */
    private val seenBookingExpirationAlert = MutableStateFlow(false)

    override fun observeEventsForNavigation() {
        // distinctUntilChanged skips repeated equal auth states. flatMapLatest drops the previous
        // user's destination flow as soon as the auth state changes.
        coroutineScope.launch {
            userAuthService.authUserState
                .distinctUntilChanged()
                .flatMapLatest { state ->
                    when (state) {
                        is AuthUserState.LoggedIn -> {
                            // A login cancels any pending sign-out from an ended booking or
                            // reservation before routing the new user.
                            logoutJob?.cancel()
                            logoutJob = null
                            destinationForLoggedInUser(state)
                        }
                        AuthUserState.NotLoggedIn -> destinationForLoggedOutUser()
                    }
                }
                .filterNotNull().collectLatest { state ->
                    redirectState.value = null
                    // redirectState was cleared just above. That way a Redirect route is consumed
                    // once and not replayed by the next logged-out emission.
                    navigator.navigate(state)
                }
        }
    }

    @OptIn(InternalSerializationApi::class)
    override fun handleDeepLinkAuth(
        url: String
    ) {
        coroutineScope.launch {
            // The URL is tried against the booking link format first. A parse failure is only
            // logged and becomes null.
            val bookingReservationAuthLink: BookingReservationAuthLink? = try {
                linksService.handleDeepLinkResult(
                    url,
                    BookingReservationAuthLink::class.serializer()
                )
            } catch (e: Exception) {
                debug(e)
                null
            }

            // The TOMP reservation format is tried independently, even when the booking link
            // already parsed.
            val tompWithReservationAuthLink: TompWithReservationAuthLink? = try {
                linksService.handleDeepLinkResult(
                    url,
                    TompWithReservationAuthLink::class.serializer()
                )
            } catch (e: Exception) {
                debug(e)
                null
            }

            // The booking link wins when both parse. When neither parses, null is still handed to
            // handleTokenAuthorization.
            val authLink = bookingReservationAuthLink ?: tompWithReservationAuthLink
            handleTokenAuthorization(authLink)
        }
    }

    /**
     * Re-evaluates on every emission of the four flows. Permission explanation comes first, then
     * disabled services, then routing by user type when there is no booking. Any other booking
     * state, including Loading, goes to the booking routing.
     */
    private fun destinationForLoggedInUser(state: AuthUserState.LoggedIn): Flow<RoutingState?> {
        return combine(
            servicesAndPermissionsState,
            bookingState,
            journeysState,
            state.user.reservations,
        ) { servicesState, booking, journeys, reservations ->

            when {
                servicesState.displayPermissionsRequestExplanation && !servicesState.permissionsGranted -> RoutingState.PermissionsRequestExplanation
                servicesState.shouldAskToEnableServices -> RoutingState.DisabledServices
                // Only an explicit NoBookingForUser routes by user type. The two user types read
                // different journey flags: hasJourneys for regular users and hasActiveJourneys for
                // TOMP users.
                booking == BookingState.NoBookingForUser -> when (state.type) {
                    UserType.REGULAR -> destinationForNormalUser(
                        reservations,
                        journeys.hasJourneys,
                        servicesState.permissionsGranted,
                        journeys.hasPendingJourneys
                    )

                    UserType.TOMP_RESERVATION -> destinationForTompUser(
                        reservations,
                        journeys.hasActiveJourneys,
                        servicesState.permissionsGranted,
                        journeys.hasPendingJourneys
                    )
                }

                else -> destinationForBookingUser(
                    booking,
                    journeys.hasActiveJourneys,
                    journeys.hasPendingJourneys
                )

            }
        }
    }

    private suspend fun destinationForLoggedOutUser(): Flow<RoutingState> {
        // redirectState is read fresh on each services emission. Public parking spots are checked
        // by suspending for the first value of hasPublicParkingSpots.
        return servicesAndPermissionsState.mapLatest { servicesState ->

            val redirect = redirectState.value
            when {
                // A pending redirect, set by a logout job or an expired booking, takes precedence
                // over every other logged-out route.
                redirect != null -> RoutingState.Redirect(redirect)
                parkingSpotsService.hasPublicParkingSpots.first() -> when {
                    servicesState.displayPermissionsRequestExplanation && !servicesState.permissionsGranted -> RoutingState.PermissionsRequestExplanation
                    servicesState.shouldAskToEnableServices -> RoutingState.DisabledServices
                    else -> RoutingState.Root
                }

                else -> RoutingState.SelectAccount
            }
        }
    }

    /**
     * Returns null while journeys are pending, so no navigation happens. An unverified email
     * always leads to SelectAccount, whatever the journeys or reservations. Journeys outrank
     * reservations.
     */
    private fun destinationForNormalUser(
        reservations: List<Reservation>,
        hasJourneys: Boolean,
        permissionGranted: Boolean,
        hasPendingJourneys: Boolean
    ): RoutingState? {
        return when {
            hasPendingJourneys -> null
            else -> {
                val hasReservations = reservations.isNotEmpty()
                when {
                    userAuthService.isEmailVerified -> when {
                        hasJourneys -> when {
                            permissionGranted -> RoutingState.ActiveJourney
                            else -> RoutingState.PermissionsRequest()
                        }

                        hasReservations -> when {
                            // Only the first reservation is used. If it has no parking spot
                            // reference the result is null and navigation is skipped.
                            permissionGranted -> reservations.first().parkingSpotReference?.let {
                                RoutingState.ParkingSpot(
                                    it.id,
                                    ParkingSpotRoutingNavigator.RoutingState.Root
                                )
                            }

                            else -> RoutingState.PermissionsRequest()
                        }

                        else -> RoutingState.Root
                    }

                    else -> RoutingState.SelectAccount
                }
            }
        }
    }

    /**
     * Unlike the regular-user routing, there is no email check, and a user with neither active
     * journeys nor reservations is scheduled for sign-out.
     */
    private fun destinationForTompUser(
        reservations: List<Reservation>,
        hasActiveJourneys: Boolean,
        permissionGranted: Boolean,
        hasPendingJourneys: Boolean
    ): RoutingState? {
        return when {
            hasPendingJourneys -> null
            else -> {
                val hasReservations = reservations.isNotEmpty()
                when {
                    hasActiveJourneys -> when {
                        permissionGranted -> RoutingState.ActiveJourney
                        else -> RoutingState.PermissionsRequest()
                    }

                    hasReservations -> when {
                        permissionGranted -> {
                            // With permission, the user goes to a spot only when all reservations
                            // share one spot. For example, two at A and one at B give [A, B] and
                            // Root, while two at A give [A] and ParkingSpot(A). Reservations
                            // without a spot reference are ignored.
                            val parkingSpotIds = reservations
                                .mapNotNull { it.parkingSpotReference?.id }
                                .distinct() // Keep only unique IDs
                                
                            if (parkingSpotIds.size == 1) {
                                RoutingState.ParkingSpot(
                                    parkingSpotIds.first(),
                                    ParkingSpotRoutingNavigator.RoutingState.Root
                                )
                            } else {
                                RoutingState.Root
                            }
                        }
                        else -> RoutingState.PermissionsRequest()
                    }
                    else -> {
                        // Root is shown while the delayed sign-out runs. Each re-evaluation of the
                        // combine replaces the pending job, which restarts the delay.
                        logoutJob = createLogoutJob(RoutingState.Redirect.RedirectState.TompReservationReservationEnded)
                        RoutingState.Root
                    }
                }
            }
        }
    }

    /**
     * Pending journeys and Loading both return null, which holds the current screen. Valid booking
     * states route to ActiveJourney when a journey is active, otherwise to Booking.
     */
    private fun destinationForBookingUser(
        bookingState: BookingState,
        hasActiveJourneys: Boolean,
        hasPendingJourneys: Boolean
    ): RoutingState? {
        return when {
            hasPendingJourneys -> null
            else -> when (bookingState) {
                BookingState.Loading -> null
                // The redirect is written by the logout job after its delay, not here.
                BookingState.Invalid -> {
                    logoutJob = createLogoutJob(RoutingState.Redirect.RedirectState.TompBookingEnded)
                    null
                }

                is BookingState.Valid.NotStarted, is BookingState.Valid.Started, is BookingState.Valid.Expiring -> {
                    // Expiring still routes normally but also raises the one-time alert with the
                    // booking's remaining duration.
                    if (bookingState is BookingState.Valid.Expiring) {
                        showBookingExpiringAlert(true, bookingState.booking.remainingDuration())
                    }

                    if (hasActiveJourneys) RoutingState.ActiveJourney
                    else RoutingState.Booking
                }

                is BookingState.Valid.Expired -> {
                    // With an active journey the user stays put and only sees the expired alert.
                    // Otherwise the redirect is set at once and a sign-out is scheduled.
                    if (hasActiveJourneys) {
                        showBookingExpiringAlert(false)
                    } else {
                        redirectState.value = RoutingState.Redirect.RedirectState.TompBookingEnded
                        logoutJob = createLogoutJob(RoutingState.Redirect.RedirectState.TompBookingEnded)
                    }
                    null
                }

                else -> throw Exception("Invalid state")
            }
        }
    }

    /**
     * Launched in the view model's scope, so clearing the view model cancels a pending sign-out
     * along with it.
     */
    private fun createLogoutJob(redirect: RoutingState.Redirect.RedirectState): Job {
        // A new sign-out replaces one still waiting, so a login has only one job to cancel.
        logoutJob?.cancel()
        return coroutineScope.launch {
            // After 1500 ms the job rechecks for cancellation. A job cancelled during the delay
            // therefore neither sets the redirect nor signs out.
            delay(1500)
            ensureActive()
            redirectState.value = redirect
            userAuthService.signOut()
        }
    }

    /**
     * Skipped entirely once seenBookingExpirationAlert is true. Expired calls use the default
     * empty expiringIn, which only the expiring message formats.
     */
    private fun showBookingExpiringAlert(expiring: Boolean, expiringIn: String = "") {
        if (!seenBookingExpirationAlert.value) {
            val okAction = Alert.Action(Strings.dialogButtonOk, Alert.Action.Style.POSITIVE)
            val title = if (expiring) Strings.dialogTitleBookingExpiring else Strings.dialogTitleBookingExpired
            // The remaining-duration text is substituted into the expiring message. The expired
            // message takes no argument.
            val message = if (expiring) Strings.dialogMessageBookingExpiring.format(expiringIn) else Strings.dialogMessageBookingExpired
            alertBuilder.buildAlert(coroutineScope) {
                setTitle(title)
                setMessage(message)
                addActions(okAction)
            }
                .showAsync {
                    // The flag is set only in the callback passed to showAsync, so the alert is
                    // marked as seen from there.
                    seenBookingExpirationAlert.value = true
                }
        }
    }
}
