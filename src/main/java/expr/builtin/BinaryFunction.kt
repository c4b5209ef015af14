/*
 * Evaluates a two-argument built-in for a variable map by calling both argument functions and
 * combining the results by kind. The numeric kinds cast each result to Double, so a non-Double
 * argument throws ClassCastException.
 */
package expr.builtin

import kotlin.math.atan2
import kotlin.math.log
import kotlin.math.pow

/** The two-argument functions, by the code that FunctionFactory passes (15 to 20). */
class BinaryFunction(
    private val p0: (Map<String, Any>) -> Any?,
    private val p1: (Map<String, Any>) -> Any,
    private val kind: Int
) : (Map<String, Any>) -> Any? {

    override fun invoke(vars: Map<String, Any>): Any? {
        return when (kind) {
            // Calls p1 only when p0 is true; otherwise it gives null without evaluating p1.
            15 -> if (p0(vars) as Boolean) p1(vars) else null
            16 -> p0(vars) ?: p1(vars)
            17 -> (p0(vars) as Double).pow(p1(vars) as Double)
            18 -> (p0(vars) as Double) % (p1(vars) as Double)
            19 -> atan2(p0(vars) as Double, p1(vars) as Double)
            else -> log(p0(vars) as Double, p1(vars) as Double)
        }
    }
}
