/*
 * Checks the functions that FunctionFactory builds from a numeric kind and a list of argument
 * functions. Each function is evaluated against a variable map. Most tests pass constant functions
 * and an empty map. Others nest built functions or read a variable, to show that argument
 * functions run only when the built function is invoked.
 */
package expr.builtin

import kotlin.math.E
import kotlin.math.sin
import kotlin.math.tan
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull

class FunctionFactoryTest {

    /**
     * Wraps a value as an argument function that ignores the variable map.
     */
    private fun const(value: Any?) = { _: Map<String, Any> -> value }

    /**
     * FunctionFactory(kind) is applied to the param list and the result is cast to a function of
     * the map. No test evaluates params while building.
     */
    private fun build(kind: Int, vararg params: Any?) =
        FunctionFactory(kind)(params.toList()) as (Map<String, Any>) -> Any?

    private fun eval(kind: Int, vararg args: Any?) = build(kind, *args.map { const(it) }.toTypedArray())(emptyMap())

    @Test
    fun everyKindGivesItsResult() {
        // Each row holds a kind, its constant arguments and the expected value. For example, kind
        // 11 gives atan2(1.0, 1.0) = 0.7853981633974483, kind 12 gives log of 8.0 to base 2.0 =
        // 3.0, and kind 99, which no other row uses, gives sign(-3.0) = -1.0.
        val rows = listOf<Triple<Int, List<Any>, Any>>(
            Triple(0, listOf(-2.5), 2.5),
            Triple(1, listOf(1.2), 2.0),
            Triple(2, listOf(1.8), 1.0),
            Triple(3, listOf(false, "yes", "no"), "no"),
            Triple(4, listOf(1.0, 2.0, 3.5), 6.5),
            Triple(5, listOf(3.0, 1.0, 2.0), 1.0),
            Triple(6, listOf(3.0, 1.0, 2.0), 3.0),
            Triple(7, listOf(true, "x"), "x"),
            Triple(8, listOf("a", "b"), "a"),
            Triple(9, listOf(2.0, 10.0), 1024.0),
            Triple(10, listOf(7.0, 3.0), 1.0),
            Triple(11, listOf(1.0, 1.0), 0.7853981633974483),
            Triple(12, listOf(8.0, 2.0), 3.0),
            Triple(13, listOf("hello", "ell"), true),
            Triple(14, listOf("hello", "he"), true),
            Triple(15, listOf("hello", "he"), false),
            Triple(16, listOf("hello", 1.0, 3.0), "el"),
            Triple(17, listOf(2.5), 2.0),
            Triple(18, listOf(16.0), 4.0),
            Triple(19, listOf(1.0), E),
            Triple(20, listOf(1.0), 0.0),
            Triple(21, listOf(1000.0), 3.0),
            Triple(22, listOf(1.0), sin(1.0)),
            Triple(23, listOf("a", 1.0, "b"), "a1.0b"),
            Triple(24, listOf("banana", "a", "o"), "bonono"),
            Triple(25, listOf(11.0, 1.0, 10.0), false),
            Triple(26, listOf(0.0), 1.0),
            Triple(27, listOf(1.0), tan(1.0)),
            Triple(28, listOf(1.0), 0.7853981633974483),
            Triple(99, listOf(-3.0), -1.0),
        )
        // The kind in the message identifies the failing row. A loop stops at the first mismatch.
        for ((kind, args, expected) in rows) {
            assertEquals(expected, eval(kind, *args.toTypedArray()), "kind $kind")
        }
    }

    @Test
    fun wrongNumberOfArgumentsFailsThroughLogger() {
        // Kind 0 takes exactly one argument, so passing two must throw an IllegalArgumentException
        // with this exact message.
        val error = assertFailsWith<IllegalArgumentException> { eval(0, 1.0, 2.0) }
        assertEquals("Function should have exactly 1 params, but 2 were given.", error.message)
    }

    @Test
    fun builtFunctionsNestAndReadVariables() {
        // The result is sqrt(abs(x)): x = -16.0 becomes 16.0 and then 4.0.
        val sqrtAbsX = build(18, build(0, { vars: Map<String, Any> -> vars.getValue("x") }))
        assertEquals(4.0, sqrtAbsX(mapOf("x" to -16.0)))
        assertEquals(3.0, sqrtAbsX(mapOf("x" to -9.0)))
    }

    @Test
    fun whenSkipsItsValueAndIfNullFallsBack() {
        // A false condition must give null without calling the second function, which would throw.
        assertNull(build(7, const(false), { _: Map<String, Any> -> error("evaluated") })(emptyMap()))
        // The inner function gives null, so kind 8 falls back to 7.0.
        assertEquals(7.0, build(8, build(7, const(false), const(1.0)), const(7.0))(emptyMap()))
    }

    @Test
    fun ifEvaluatesOnlyTheChosenBranch() {
        val never = { _: Map<String, Any> -> error("evaluated") }
        // The unchosen branch throws if called, so each assertion also proves that it was skipped.
        assertEquals("yes", build(3, const(true), const("yes"), never)(emptyMap()))
        assertEquals("no", build(3, const(false), never, const("no"))(emptyMap()))
    }

    @Test
    fun listFunctionsOfNoArguments() {
        // With no arguments, kind 4 sums to 0.0, kind 5 has no minimum and gives null, and kind 23
        // joins to an empty string.
        assertEquals(0.0, eval(4))
        assertNull(eval(5))
        assertEquals("", eval(23))
    }

    @Test
    fun listParamThatIsNoFunctionFailsWhenEvaluated() {
        // Building with a bare 2.0 is expected to succeed. Only the call is expected to throw.
        val sum = build(4, 2.0)
        assertFailsWith<ClassCastException> { sum(emptyMap()) }
    }
}
