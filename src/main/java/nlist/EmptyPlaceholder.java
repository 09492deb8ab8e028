/*
 * Final class with no members, holding no state and no behavior.
 */
package nlist;

public final class EmptyPlaceholder {
}
