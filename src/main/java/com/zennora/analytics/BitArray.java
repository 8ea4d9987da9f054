/*
 * Expands a hex string into one boolean per bit, and prints it back as a string of 0s and 1s.
 */
package com.zennora.analytics;

/**
 * Bits read from hex, four to a digit, most significant first.
 */
final class BitArray {
    private final boolean[] bits;

    BitArray(String hex) {
        bits = new boolean[hex.length() * 4];
        for (int i = 0; i < hex.length(); i++) {
            int digit = Character.digit(hex.charAt(i), 16);
            for (int b = 0; b < 4; b++) {
                // Shifting by 3 - b takes the high bit first: the digit 'a' (10, binary 1010)
                // gives true, false, true, false. Any character that is not a hex digit makes
                // Character.digit return -1, so all four of its bits come out true.
                bits[i * 4 + b] = ((digit >> (3 - b)) & 1) == 1;
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(bits.length);
        for (boolean bit : bits) {
            builder.append(bit ? '1' : '0');
        }
        return builder.toString();
    }
}
