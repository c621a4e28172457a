package chat

/**
 * How a question fared: answered, or failed with its cause.
 */
sealed class SendResult {
    object Success : SendResult()
    class Failure(val cause: Throwable) : SendResult()
}
