/*
 * Each public static method here passes its arguments unchanged to the same-named method of one of
 * several classes and returns that result, adding no checks of its own. Because the class also
 * extends CollectionsKt___CollectionsKt, statics declared there are reachable through it as well.
 * No state is kept, and the private constructor leaves static calls as the only way to use it.
 */
package kotlin.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.ExperimentalStdlibApi;
import kotlin.PublishedApi;
import kotlin.SinceKotlin;
import kotlin.WasExperimental;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;
import kotlin.sequences.Sequence;

/**
 * Facade that forwards each call to the part class holding its implementation.
 */
public final class CollectionsKt extends CollectionsKt___CollectionsKt {
    private CollectionsKt() {}

    /**
     * As with Kotlin's addAll, the result is true only when the target collection changed, so
     * adding only items a set already holds gives false.
     */
    public static <T> boolean addAll(Collection<? super T> collection, Iterable<? extends T> elements) {
        return CollectionsKt__MutableCollectionsKt.addAll(collection, elements);
    }

    public static <T> boolean addAll(Collection<? super T> collection, Sequence<? extends T> elements) {
        return CollectionsKt__MutableCollectionsKt.addAll(collection, elements);
    }

    public static <T> boolean addAll(Collection<? super T> collection, T[] elements) {
        return CollectionsKt__MutableCollectionsKt.addAll(collection, elements);
    }

    public static <T> ArrayList<T> arrayListOf(T... elements) {
        return CollectionsKt__CollectionsKt.arrayListOf(elements);
    }

    public static <T> Sequence<T> asSequence(Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.asSequence(iterable);
    }

    /**
     * Under Kotlin's default-argument convention, each set bit in mask marks a parameter the
     * caller left out, whose default is used instead of the value passed; marker is handed on
     * untouched.
     */
    public static int binarySearch$default(List list, Comparable element, int fromIndex, int toIndex, int mask,
            Object marker) {
        return CollectionsKt__CollectionsKt.binarySearch$default(list, element, fromIndex, toIndex, mask, marker);
    }

    @PublishedApi
    public static <T> int collectionSizeOrDefault(Iterable<? extends T> iterable, int defaultSize) {
        // Returns the size when the iterable is a Collection and defaultSize otherwise, so a plain
        // Iterable with defaultSize 10 yields 10.
        return CollectionsKt__IterablesKt.collectionSizeOrDefault(iterable, defaultSize);
    }

    public static <T> Collection<T> convertToSetForSetOperation(Iterable<? extends T> iterable) {
        return CollectionsKt__IterablesKt.convertToSetForSetOperation(iterable);
    }

    /**
     * Skips the first count elements, so drop over [1, 2, 3] with count 2 gives [3]; a negative
     * count throws IllegalArgumentException.
     */
    public static <T> List<T> drop(Iterable<? extends T> iterable, int count) {
        return CollectionsKt___CollectionsKt.drop(iterable, count);
    }

    public static <T> List<T> dropLast(List<? extends T> list, int count) {
        return CollectionsKt___CollectionsKt.dropLast(list, count);
    }

    public static <T> List<T> emptyList() {
        return CollectionsKt__CollectionsKt.emptyList();
    }

    /**
     * Throws NoSuchElementException on an empty list, whereas firstOrNull returns null there.
     */
    public static <T> T first(List<? extends T> list) {
        return CollectionsKt___CollectionsKt.first(list);
    }

    public static <T> T firstOrNull(List<? extends T> list) {
        return CollectionsKt___CollectionsKt.firstOrNull(list);
    }

    /**
     * For a three-element collection this is the range 0..2; for an empty one it is an empty
     * range, and getLastIndex likewise gives -1.
     */
    public static IntRange getIndices(Collection<?> collection) {
        return CollectionsKt__CollectionsKt.getIndices(collection);
    }

    public static <T> int getLastIndex(List<? extends T> list) {
        return CollectionsKt__CollectionsKt.getLastIndex(list);
    }

    public static <T> Iterator<T> iterator(Enumeration<T> enumeration) {
        return CollectionsKt__IteratorsJVMKt.iterator(enumeration);
    }

    /**
     * Follows the same mask convention as binarySearch$default; limit caps how many items are
     * appended before truncated is written, and a negative limit means no cap.
     */
    public static Appendable joinTo$default(Iterable iterable, Appendable buffer, CharSequence separator,
            CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask,
            Object marker) {
        return CollectionsKt___CollectionsKt.joinTo$default(iterable, buffer, separator, prefix, postfix, limit,
                truncated, transform, mask, marker);
    }

    public static String joinToString$default(Iterable iterable, CharSequence separator, CharSequence prefix,
            CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        return CollectionsKt___CollectionsKt.joinToString$default(iterable, separator, prefix, postfix, limit,
                truncated, transform, mask, marker);
    }

    public static <T> T last(List<? extends T> list) {
        return CollectionsKt___CollectionsKt.last(list);
    }

    public static <T> List<T> listOf(T element) {
        return CollectionsKt__CollectionsJVMKt.listOf(element);
    }

    public static <T> List<T> listOf(T... elements) {
        return CollectionsKt__CollectionsKt.listOf(elements);
    }

    /**
     * Drops null arguments, so listOfNotNull(1, null, 2) gives [1, 2].
     */
    public static <T> List<T> listOfNotNull(T... elements) {
        return CollectionsKt__CollectionsKt.listOfNotNull(elements);
    }

    @SinceKotlin(version = "1.4")
    public static <T extends Comparable<? super T>> T minOrNull_3(Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.minOrNull_3(iterable);
    }

    public static <T> List<T> mutableListOf(T... elements) {
        return CollectionsKt__CollectionsKt.mutableListOf(elements);
    }

    /**
     * Shrinks the result by size: an empty list becomes emptyList(), a one-element list becomes a
     * single-item list, and a longer one is returned as is.
     */
    public static <T> List<T> optimizeReadOnlyList(List<? extends T> list) {
        return CollectionsKt__CollectionsKt.optimizeReadOnlyList(list);
    }

    public static <T> List<T> plus(Collection<? extends T> collection, Iterable<? extends T> elements) {
        return CollectionsKt___CollectionsKt.plus(collection, elements);
    }

    /**
     * Builds a new list with element after the existing ones, so [1, 2] plus 3 gives [1, 2, 3] and
     * the source collection is left unchanged.
     */
    public static <T> List<T> plus(Collection<? extends T> collection, T element) {
        return CollectionsKt___CollectionsKt.plus(collection, element);
    }

    @SinceKotlin(version = "1.4")
    @WasExperimental(markerClass = ExperimentalStdlibApi.class)
    public static <T> T removeLast(List<T> list) {
        // Removes and returns the final element, throwing NoSuchElementException when the list is
        // empty.
        return CollectionsKt__MutableCollectionsKt.removeLast(list);
    }

    /**
     * Keeps only the elements for which predicate returns true and reports whether anything was
     * removed.
     */
    public static <T> boolean retainAll(Iterable<? extends T> iterable, Function1<? super T, Boolean> predicate) {
        return CollectionsKt__MutableCollectionsKt.retainAll(iterable, predicate);
    }

    public static <T> void reverse(List<T> list) {
        CollectionsKt___CollectionsJvmKt.reverse(list);
    }

    /**
     * Throws when the iterable is empty or has more than one element, while singleOrNull returns
     * null in both cases.
     */
    public static <T> T single(Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.single(iterable);
    }

    public static <T> T singleOrNull(List<? extends T> list) {
        return CollectionsKt___CollectionsKt.singleOrNull(list);
    }

    /**
     * Both sort and sortWith reorder the list in place rather than returning a copy.
     */
    public static <T extends Comparable<? super T>> void sort(List<T> list) {
        CollectionsKt__MutableCollectionsJVMKt.sort(list);
    }

    public static <T> void sortWith(List<T> list, Comparator<? super T> comparator) {
        CollectionsKt__MutableCollectionsJVMKt.sortWith(list, comparator);
    }

    @PublishedApi
    @SinceKotlin(version = "1.3")
    public static void throwCountOverflow() {
        // Throws ArithmeticException; counting helpers call it once a count would pass
        // Int.MAX_VALUE, and throwIndexOverflow does the same for indices.
        CollectionsKt__CollectionsKt.throwCountOverflow();
    }

    @PublishedApi
    @SinceKotlin(version = "1.3")
    public static void throwIndexOverflow() {
        CollectionsKt__CollectionsKt.throwIndexOverflow();
    }

    public static <T> List<T> toList(Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.toList(iterable);
    }

    public static <T> List<T> toMutableList(Collection<? extends T> collection) {
        return CollectionsKt___CollectionsKt.toMutableList(collection);
    }

    /**
     * The returned set keeps first-seen iteration order and drops duplicates, so [2, 1, 2] gives
     * {2, 1}.
     */
    public static <T> Set<T> toSet(Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.toSet(iterable);
    }
}
