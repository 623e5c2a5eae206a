package bike.x.shared.mocks

import bike.x.shared.service.ChatService

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Stands in for the outside support chat: it counts how often the chat is opened.
 */
class ChatServiceMock : ChatService {

    val openedTimes = MutableStateFlow(0)

    override fun openChat() {
        openedTimes.value++
    }
}
