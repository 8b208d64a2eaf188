package me.amazing.assist.lock.utils;

import android.util.Base64;

import com.haibison.android.lockpattern.widget.LockPatternView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Utility class to encode a pattern with SHA-1
 */
public class PatternHasher {

    /**
     * @param data The data to encode
     * @return The Base64 form of the byte array to be used in a string format
     */
    private static String encodeBase64(final byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Convert a pattern to a byte array for later hash calculation
     *
     * @return One byte per cell, holding the cell index (row * 3 + column)
     */
    public static byte[] patternToBytes(List<LockPatternView.Cell> cellList) {
        final int size = cellList.size();

        final byte[] res = new byte[size];
        for (int i = 0; i < size; i++) {
            final LockPatternView.Cell cell = cellList.get(i);
            res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }

        return res;
    }

    public static byte[] hashPatternBytes(final List<LockPatternView.Cell> cellList) {
        return sha1(patternToBytes(cellList));
    }

    /**
     * Get the SHA-1 form of a data array in the raw bytes form
     *
     * @param data the byte array of the data to encode
     * @return The byte array representing the SHA-1 form of the input data
     */
    private static byte[] sha1(final byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (final NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Get the SHA-1 form of a pattern in the String form
     *
     * @param cellList the pattern to hash
     * @return The String representing the SHA-1 form of the pattern
     */
    public static String hashPatternString(
            final List<LockPatternView.Cell> cellList) {
        return encodeBase64(hashPatternBytes(cellList));
    }
}
