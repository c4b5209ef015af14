/*
 * Evaluates every argument function against the same variables, then sums, takes the minimum or
 * maximum, tests containment, prefix or suffix, or concatenates, by kind.
 */
package expr.builtin

/** The functions of a list of arguments, by the code that FunctionFactory passes (3 to 9). */
class ListFunction(private val params: List<Any?>, private val kind: Int) : (Map<String, Any>) -> Any? {

    override fun invoke(vars: Map<String, Any>): Any? {
        // Params are cast to functions only here, so a non-function param fails at evaluation, not
        // when the object is built.
        val values = params.map { (it as (Map<String, Any>) -> Any?)(vars) }
        return when (kind) {
            3 -> values.sumOf { it as Double }
            // With no arguments, min and max give null, while the sum gives 0.0.
            4 -> values.minOfOrNull { it as Double }
            5 -> values.maxOfOrNull { it as Double }
            6 -> (values[0] as String).contains(values[1] as String)
            7 -> (values[0] as String).startsWith(values[1] as String)
            8 -> (values[0] as String).endsWith(values[1] as String)
            else -> values.joinToString("")
        }
    }
}
