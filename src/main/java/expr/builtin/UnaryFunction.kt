/*
 * Evaluates p0 once and applies the math function chosen by kind; any kind outside 11 to 22 falls
 * through to sign.
 */
package expr.builtin

import kotlin.math.*

/** The one-argument math functions, by the code that FunctionFactory passes (11 to 23). */
class UnaryFunction(private val p0: (Map<String, Any>) -> Double, private val kind: Int) : (Map<String, Any>) -> Double {

    override fun invoke(vars: Map<String, Any>): Double {
        val x = p0(vars)
        return when (kind) {
            11 -> abs(x)
            12 -> ceil(x)
            13 -> floor(x)
            // kotlin.math.round rounds halves to even, so 2.5 gives 2.0, not 3.0.
            14 -> round(x)
            15 -> sqrt(x)
            16 -> exp(x)
            17 -> ln(x)
            18 -> log10(x)
            19 -> sin(x)
            20 -> cos(x)
            21 -> tan(x)
            22 -> atan(x)
            else -> sign(x)
        }
    }
}
