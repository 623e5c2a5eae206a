package bike.x.shared.service

/**
 * The support chat, an outside service.
 */
interface ChatService {
    fun openChat()
}
