/*
 * Evaluates three argument functions for a variable map to choose a branch, take a substring,
 * replace text, or test whether a number lies in a closed range, by kind.
 */
package expr.builtin

/** The three-argument functions, by the code that FunctionFactory passes (0 to 3). */
class TernaryFunction(
    private val p0: (Map<String, Any>) -> Any,
    private val p1: (Map<String, Any>) -> Any,
    private val p2: (Map<String, Any>) -> Any,
    private val kind: Int
) : (Map<String, Any>) -> Any {

    override fun invoke(vars: Map<String, Any>): Any {
        return when (kind) {
            // Only the chosen branch is evaluated.
            0 -> if (p0(vars) as Boolean) p1(vars) else p2(vars)
            // Both bounds are truncated to Int, so "hello" with 1.0 and 3.0 gives "el".
            1 -> (p0(vars) as String).substring((p1(vars) as Double).toInt(), (p2(vars) as Double).toInt())
            2 -> (p0(vars) as String).replace(p1(vars) as String, p2(vars) as String)
            else -> (p0(vars) as Double) in (p1(vars) as Double)..(p2(vars) as Double)
        }
    }
}
