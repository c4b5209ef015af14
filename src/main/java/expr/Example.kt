package expr

import expr.builtin.FunctionFactory

/**
 * Builds the built-in function of kind args[0] from constant arguments args[1..], evaluates it
 * once with no variables and prints the value.
 */
fun main(args: Array<String>) {
    val params = args.drop(1).map { arg ->
        val value: Any = arg.toDoubleOrNull() ?: arg.toBooleanStrictOrNull() ?: arg
        { _: Map<String, Any> -> value }
    }
    val function = FunctionFactory(args[0].toInt())(params) as (Map<String, Any>) -> Any?
    println(function(emptyMap()))
}
