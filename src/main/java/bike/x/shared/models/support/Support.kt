package bike.x.shared.models.support

/**
 * A way to reach support: [contact] is the phone number or e-mail address, [description] the text
 * shown for it.
 */
sealed class Support(val description: String) {
    class Call(val contact: String, description: String) : Support(description)
    class WhatsApp(val contact: String, description: String) : Support(description)
    class Email(val contact: String, description: String) : Support(description)
}
