/*
 * An empty public final class with no fields, methods or constructors.
 */
package jp.co.gu3.gamekit;

public final class GameKitPlaceholderE
{
}
