package bike.x.shared.navigation

import bike.x.shared.service.ChatService

import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.context.GlobalContext

/**
 * A navigator holds its current and previous routing state; child navigators point at the navigator
 * that shows them. navigate takes Any so that it can also be called through a star-projected parent.
 */
interface RoutingNavigator<S : Any> {
    val parent: RoutingNavigator<*>?
    val routingState: MutableStateFlow<S>
    val previousRoutingState: MutableStateFlow<S?>

    fun navigate(state: Any) {
        @Suppress("UNCHECKED_CAST")
        val newState = state as S
        previousRoutingState.value = routingState.value
        routingState.value = newState
    }

    fun showChat() {
        GlobalContext.get().get<ChatService>().openChat()
    }
}
