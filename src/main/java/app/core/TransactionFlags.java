/*
 * Holds one int flag constant, bit 26, value 67108864.
 */
package app.core;

public final class TransactionFlags {

  public static final int FLAG_EXTENDED_TRANSACTION = 1 << 26;
}
