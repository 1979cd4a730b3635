/*
 * Groups stateless helpers for JSON parsing and message building. The read helpers delegate to
 * JsonParser or read, passing the environment's error logger. The list helpers fetch an element
 * and throw NullPointerException with the caller's message when it is null. The rest build strings
 * by concatenation or StringBuilder appends, and one writes ints into a ByteBuffer. The object
 * keeps no state, so its methods can be called in any order.
 */
package json.parsing.support

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.yandex.div.internal.Assert
import com.yandex.div.internal.parser.JsonParser
import com.yandex.div.internal.parser.ValueValidator
import com.yandex.div.internal.parser.read
import com.yandex.div.json.ParsingEnvironment
import com.yandex.div.json.ParsingErrorLogger

import java.nio.ByteBuffer

import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser

internal object ParsingHelpers {
    /**
     * Integer division truncates toward zero: value 17, offset 2, divisor 4, base 10 gives 15 / 4
     * = 3, then 13. A divisor of 0 throws ArithmeticException.
     */
    fun linearMap(value: Int, offset: Int, divisor: Int, base: Int): Int {
        return (value - offset) / divisor + base
    }

    /**
     * The result comes only from env.
     */
    fun getLoggerChecked(env: ParsingEnvironment, envName: String, json: JSONObject, jsonName: String): ParsingErrorLogger {
        return env.logger
    }

    /**
     * Reads key from source rather than json, reporting through env's logger and passing readEnv
     * on to the read.
     */
    fun readWithDefaults(env: ParsingEnvironment, envName: String, json: JSONObject, jsonName: String, source: JSONObject, key: String, validator: ValueValidator<Any>, readEnv: ParsingEnvironment, defaultsMask: Int): Any? {
        return read(source, key, validator, env.logger, readEnv)
    }

    /**
     * Validation and any failure come from JsonParser.read; this method adds no handling of its
     * own.
     */
    fun readValidated(env: ParsingEnvironment, json: JSONObject, key: String, validator: ValueValidator<Any>, readEnv: ParsingEnvironment, expression: String): Any {
        return JsonParser.read(json, key, validator, env.logger, readEnv)
    }

    /**
     * The transform is passed straight to JsonParser.read together with env's logger.
     */
    fun readWithTransform(env: ParsingEnvironment, json: JSONObject, key: String, transform: Function2<Any, Any?, Any>, readEnv: ParsingEnvironment, expression: String): Any {
        return JsonParser.read(json, key, transform, env.logger, readEnv)
    }

    /**
     * Reads key from source with neither validator nor transform.
     */
    fun readNestedValue(first: String, firstName: String, json: JSONObject, jsonName: String, env: ParsingEnvironment, envName: String, source: JSONObject, key: String, readEnv: ParsingEnvironment, expression: String): Any {
        return JsonParser.read(source, key, env.logger, readEnv)
    }

    /**
     * Takes the first element of source, not list. An empty source or a null first element both
     * throw NullPointerException carrying message.
     */
    fun getNonNullHead(list: List<Any?>, listName: String, predicate: Function1<Any?, Boolean>, predicateName: String, source: List<Any?>, message: String): Any {
        return source.firstOrNull() ?: throw NullPointerException(message)
    }

    /**
     * An index outside list throws IndexOutOfBoundsException before the null check is reached. A
     * null element throws NullPointerException with message.
     */
    fun getNonNullAt(list: List<Any?>, listName: String, predicate: Function1<Any?, Boolean>, predicateName: String, index: Int, message: String): Any {
        return list[index] ?: throw NullPointerException(message)
    }

    /**
     * Uses the runtime class, so a subclass instance yields the subclass's simple name.
     */
    fun getSimpleClassName(value: Any, expression: String): String {
        return value::class.java.simpleName
    }

    /**
     * Appends to the caller's builder and returns its whole contents, including text appended
     * earlier.
     */
    fun appendExceptionLabel(view: RecyclerView, builder: StringBuilder): String {
        return builder.append(view.exceptionLabel()).toString()
    }

    fun startBuilder(text: String): StringBuilder {
        return StringBuilder(text)
    }

    /**
     * The fragment is rendered through its toString.
     */
    fun concatStringFragmentString(prefix: String, fragment: Fragment, suffix: String): String {
        return "$prefix$fragment$suffix"
    }

    fun concatStrings(first: String, second: String): String {
        return first + second
    }

    // Only the non-null checks of the parameters are performed.
    fun checkNonNullArgs(first: String, firstName: String, json: JSONObject, jsonName: String, env: ParsingEnvironment, envName: String) {
    }

    fun concatStrings3(first: String, second: String, third: String): String {
        return first + second + third
    }

    fun concatStrings4(first: String, second: String, third: String, fourth: String): String {
        return first + second + third + fourth
    }

    /**
     * The char is appended as text, e.g. "a", "b", 'c' gives "abc".
     */
    fun concatStringsChar(first: String, second: String, last: Char): String {
        return first + second + last
    }

    /**
     * The number is appended in decimal, e.g. "n=" and 5 give "n=5".
     */
    fun concatStringInt(text: String, number: Int): String {
        return text + number
    }

    fun concatStringIntString(prefix: String, number: Int, suffix: String): String {
        return prefix + number + suffix
    }

    fun concatStringLong(text: String, number: Long): String {
        return text + number
    }

    /**
     * Joins prefix, number and suffix into one message and hands it to Assert.fail; nothing is
     * returned.
     */
    fun failWithMessage(prefix: String, number: Long, suffix: String) {
        Assert.fail(prefix + number + suffix)
    }

    /**
     * Mutates the given builder, so later use of it sees both appended strings.
     */
    fun appendStrings(builder: StringBuilder, first: String, second: String): String {
        return builder.append(first).append(second).toString()
    }

    fun appendStringAndChar(builder: StringBuilder, text: String, last: Char): String {
        return builder.append(text).append(last).toString()
    }

    /**
     * Unlike the neighbouring helpers, this returns nothing, and the caller reads the result from
     * the builder.
     */
    fun appendStringCharString(builder: StringBuilder, first: String, separator: Char, second: String) {
        builder.append(first).append(separator).append(second)
    }

    fun appendIntAndChar(builder: StringBuilder, number: Int, last: Char): String {
        return builder.append(number).append(last).toString()
    }

    fun appendPositionDescription(parser: XmlPullParser, builder: StringBuilder, suffix: String): String {
        return builder.append(parser.positionDescription).append(suffix).toString()
    }

    /**
     * Writes 16 bytes from the buffer's position and advances it. With fewer bytes remaining,
     * BufferOverflowException can come after earlier ints are already written.
     */
    fun putFourInts(buffer: ByteBuffer, first: Int, second: Int, third: Int, fourth: Int) {
        buffer.putInt(first).putInt(second).putInt(third).putInt(fourth)
    }

    /**
     * Returns the builder itself so callers can keep appending.
     */
    fun buildWithInt(prefix: String, number: Int, suffix: String): StringBuilder {
        return StringBuilder(prefix).append(number).append(suffix)
    }

    fun buildStrings(first: String, second: String): StringBuilder {
        return StringBuilder(first).append(second)
    }

    fun buildStrings3(first: String, second: String, third: String): StringBuilder {
        return StringBuilder(first).append(second).append(third)
    }
}
