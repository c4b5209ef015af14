/*
 * Turns a list of already-built argument functions into one built-in, chosen by the integer code
 * fixed at construction. invoke dispatches on that code. Most branches first require an exact
 * argument count, cast each argument to a function from a string-keyed map to a value, and wrap
 * them in a UnaryFunction, BinaryFunction or TernaryFunction that carries its own, separate
 * numeric code. The remaining branches hand the whole list to ListFunction. The factory holds no
 * state besides kind, so one instance can be invoked any number of times, and each call builds a
 * fresh wrapper.
 */
package expr.builtin

import util.Logger

/**
 * Builds the built-in function selected by [kind] from its argument functions.
 * [Logger.fail] never returns; the throw after it is unreachable.
 */
class FunctionFactory(private val kind: Int) : (List<Any?>) -> Any {

    /**
     * Returns the wrapper built for kind as Any, so callers get no static type for it and must
     * know which wrapper a given kind produces.
     */
    override fun invoke(params: List<Any?>): Any {
        // The kind code and the code passed to the wrapper are two different numberings: kind 17
        // yields UnaryFunction code 14, and kind 9 yields BinaryFunction code 17. Changing either
        // numbering means updating this whole table.
        return when (kind) {
            0 -> {
                // The argument count is checked before any cast, and the count given is reported
                // through Logger.fail. For example, two params for kind 0 produce the message
                // "exactly 1 params, but 2 were given".
                if (params.size != 1) {
                    Logger.fail("Function should have exactly 1 params, but %d were given.", params.size)
                    throw NullPointerException()
                }
                // On the JVM this cast only checks that the element is a one-argument function,
                // because the map and Double types are erased. An argument returning a non-Double
                // passes here and fails with ClassCastException only when its result is used as a
                // Double. A null element makes the cast throw, since the target type is
                // non-nullable.
                var p0 = params[0] as (Map<String, Any>) -> Double
                UnaryFunction(p0, 11)
            }
            1 -> {
                if (params.size != 1) {
                    Logger.fail("Function should have exactly 1 params, but %d were given.", params.size)
                    throw NullPointerException()
                }
                var p0 = params[0] as (Map<String, Any>) -> Double
                UnaryFunction(p0, 12)
            }
            2 -> {
                if (params.size != 1) {
                    Logger.fail("Function should have exactly 1 params, but %d were given.", params.size)
                    throw NullPointerException()
                }
                var p0 = params[0] as (Map<String, Any>) -> Double
                UnaryFunction(p0, 13)
            }
            3 -> {
                if (params.size != 3) {
                    Logger.fail("Function should have exactly 3 params, but %d were given.", params.size)
                    throw NullPointerException()
                }
                // The first argument of this ternary must produce a Boolean, while the other two
                // may produce any value. Kinds 16, 24 and 25 instead accept Any for all three
                // arguments.
                var p0 = params[0] as (Map<String, Any>) -> Boolean
                var p1 = params[1] as (Map<String, Any>) -> Any
                var p2 = params[2] as (Map<String, Any>) -> Any
                TernaryFunction(p0, p1, p2, 0)
            }
            4 -> {
                // ListFunction kinds 4, 5, 6 and 23 make no length check, so any number of
                // arguments, including none, is accepted here. The elements are passed on without
                // casting.
                ListFunction(params, 3)
            }
            5 -> {
                ListFunction(params, 4)
            }
            6 -> {
                ListFunction(params, 5)
            }
            7 -> {
                if (params.size != 2) {
                    Logger.fail("Function should have exactly 2 params, but %d were given.", params.size)
                    throw NullPointerException()
                }
                // As in kind 3, the first argument here is typed as producing a Boolean. Kind 8
                // types it as returning Any?, and the binary kinds 9 to 12 require two
                // Double-producing arguments.
                var p0 = params[0] as (Map<String, Any>) -> Boolean
                var p1 = params[1] as (Map<String, Any>) -> Any
                BinaryFunction(p0, p1, 15)
            }
            8 -> {
                if (params.size != 2) {
                    Logger.fail("Function should have exactly 2 params, but %d were given.", params.size)
                    throw NullPointerException()
                }
                // This is the only cast whose function may return null, so only this kind lets its
                // first argument yield a null result.
                var p0 = params[0] as (Map<String, Any>) -> Any?
                var p1 = params[1] as (Map<String, Any>) -> Any
                BinaryFunction(p0, p1, 16)
            }
            9 -> {
                if (params.size != 2) {
                    Logger.fail("Function should have exactly 2 params, but %d were given.", params.size)
                    throw NullPointerException()
                }
                var p0 = params[0] as (Map<String, Any>) -> Double
                var p1 = params[1] as (Map<String, Any>) -> Double
                // Binary kinds 7 to 12 map to wrapper codes 15 to 20, each code being the kind
                // plus 8.
                BinaryFunction(p0, p1, 17)
            }
            10 -> {
                if (params.size != 2) {
                    Logger.fail("Function should have exactly 2 params, but %d were given.", params.size)
                    throw NullPointerException()
                }
                var p0 = params[0] as (Map<String, Any>) -> Double
                var p1 = params[1] as (Map<String, Any>) -> Double
                BinaryFunction(p0, p1, 18)
            }
            11 -> {
                if (params.size != 2) {
                    Logger.fail("Function should have exactly 2 params, but %d were given.", params.size)
                    throw NullPointerException()
                }
                var p0 = params[0] as (Map<String, Any>) -> Double
                var p1 = params[1] as (Map<String, Any>) -> Double
                BinaryFunction(p0, p1, 19)
            }
            12 -> {
                if (params.size != 2) {
                    Logger.fail("Function should have exactly 2 params, but %d were given.", params.size)
                    throw NullPointerException()
                }
                var p0 = params[0] as (Map<String, Any>) -> Double
                var p1 = params[1] as (Map<String, Any>) -> Double
                BinaryFunction(p0, p1, 20)
            }
            13 -> {
                if (params.size != 2) {
                    // Kinds 13 to 15 demand exactly two arguments but, unlike the binary kinds, do
                    // not cast them. The list goes to ListFunction unchanged after the count
                    // check.
                    Logger.fail("Function should have exactly 2 params, but %d were given.", params.size)
                    throw NullPointerException()
                }
                // Kinds 13, 14 and 15 map to ListFunction codes 6, 7 and 8, continuing after codes
                // 3 to 5, which are used by kinds 4 to 6.
                ListFunction(params, 6)
            }
            14 -> {
                if (params.size != 2) {
                    Logger.fail("Function should have exactly 2 params, but %d were given.", params.size)
                    throw NullPointerException()
                }
                ListFunction(params, 7)
            }
            15 -> {
                if (params.size != 2) {
                    Logger.fail("Function should have exactly 2 params, but %d were given.", params.size)
                    throw NullPointerException()
                }
                ListFunction(params, 8)
            }
            16 -> {
                if (params.size != 3) {
                    Logger.fail("Function should have exactly 3 params, but %d were given.", params.size)
                    throw NullPointerException()
                }
                var p0 = params[0] as (Map<String, Any>) -> Any
                var p1 = params[1] as (Map<String, Any>) -> Any
                var p2 = params[2] as (Map<String, Any>) -> Any
                // Ternary kinds 3, 16, 24 and 25 map in that order to TernaryFunction codes 0, 1,
                // 2 and 3.
                TernaryFunction(p0, p1, p2, 1)
            }
            17 -> {
                if (params.size != 1) {
                    Logger.fail("Function should have exactly 1 params, but %d were given.", params.size)
                    throw NullPointerException()
                }
                var p0 = params[0] as (Map<String, Any>) -> Double
                // Unary kinds 17 to 22 map to codes 14 to 19, so each code is the kind minus 3.
                // Kinds 0 to 2 instead map to codes 11 to 13, the kind plus 11.
                UnaryFunction(p0, 14)
            }
            18 -> {
                if (params.size != 1) {
                    Logger.fail("Function should have exactly 1 params, but %d were given.", params.size)
                    throw NullPointerException()
                }
                var p0 = params[0] as (Map<String, Any>) -> Double
                UnaryFunction(p0, 15)
            }
            19 -> {
                if (params.size != 1) {
                    Logger.fail("Function should have exactly 1 params, but %d were given.", params.size)
                    throw NullPointerException()
                }
                var p0 = params[0] as (Map<String, Any>) -> Double
                UnaryFunction(p0, 16)
            }
            20 -> {
                if (params.size != 1) {
                    Logger.fail("Function should have exactly 1 params, but %d were given.", params.size)
                    throw NullPointerException()
                }
                var p0 = params[0] as (Map<String, Any>) -> Double
                UnaryFunction(p0, 17)
            }
            21 -> {
                if (params.size != 1) {
                    Logger.fail("Function should have exactly 1 params, but %d were given.", params.size)
                    throw NullPointerException()
                }
                var p0 = params[0] as (Map<String, Any>) -> Double
                UnaryFunction(p0, 18)
            }
            22 -> {
                if (params.size != 1) {
                    Logger.fail("Function should have exactly 1 params, but %d were given.", params.size)
                    throw NullPointerException()
                }
                var p0 = params[0] as (Map<String, Any>) -> Double
                UnaryFunction(p0, 19)
            }
            23 -> {
                // Kind 23 is the last list kind and uses code 9. Like kinds 4 to 6, it accepts any
                // argument count.
                ListFunction(params, 9)
            }
            24 -> {
                if (params.size != 3) {
                    Logger.fail("Function should have exactly 3 params, but %d were given.", params.size)
                    throw NullPointerException()
                }
                var p0 = params[0] as (Map<String, Any>) -> Any
                var p1 = params[1] as (Map<String, Any>) -> Any
                var p2 = params[2] as (Map<String, Any>) -> Any
                TernaryFunction(p0, p1, p2, 2)
            }
            25 -> {
                if (params.size != 3) {
                    Logger.fail("Function should have exactly 3 params, but %d were given.", params.size)
                    throw NullPointerException()
                }
                var p0 = params[0] as (Map<String, Any>) -> Any
                var p1 = params[1] as (Map<String, Any>) -> Any
                var p2 = params[2] as (Map<String, Any>) -> Any
                TernaryFunction(p0, p1, p2, 3)
            }
            26 -> {
                if (params.size != 1) {
                    Logger.fail("Function should have exactly 1 params, but %d were given.", params.size)
                    throw NullPointerException()
                }
                var p0 = params[0] as (Map<String, Any>) -> Double
                // Unary kinds 26 to 28 map to codes 20 to 22, the kind minus 6.
                UnaryFunction(p0, 20)
            }
            27 -> {
                if (params.size != 1) {
                    Logger.fail("Function should have exactly 1 params, but %d were given.", params.size)
                    throw NullPointerException()
                }
                var p0 = params[0] as (Map<String, Any>) -> Double
                UnaryFunction(p0, 21)
            }
            28 -> {
                if (params.size != 1) {
                    Logger.fail("Function should have exactly 1 params, but %d were given.", params.size)
                    throw NullPointerException()
                }
                var p0 = params[0] as (Map<String, Any>) -> Double
                UnaryFunction(p0, 22)
            }
            else -> {
                // Any kind not listed above, such as 29 or a negative value, lands here and is
                // treated as the unary function with code 23 rather than being rejected. A
                // mistyped kind therefore still builds a one-argument wrapper as long as exactly
                // one argument is supplied.
                if (params.size != 1) {
                    Logger.fail("Function should have exactly 1 params, but %d were given.", params.size)
                    throw NullPointerException()
                }
                var p0 = params[0] as (Map<String, Any>) -> Double
                // Code 23 follows directly after code 22 from kind 28, so the unary codes 11 to 23
                // are each used by exactly one branch.
                UnaryFunction(p0, 23)
            }
        }
    }
}
