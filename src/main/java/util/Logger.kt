package util

object Logger {

    /** Prints the formatted message to standard error and throws it as IllegalArgumentException. */
    fun fail(format: String, vararg args: Any?): Nothing {
        val message = String.format(format, *args)
        System.err.println(message)
        throw IllegalArgumentException(message)
    }
}
