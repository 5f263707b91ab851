package brameza.commerce.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import brameza.commerce.views.widget.LockPatternView;

/**
 * A pattern's key: SHA-1 of its cell indexes (row * 3 + column) in order, both to save and to match.
 */
public class PatternUtil {

    public static byte[] patternToKey(List<LockPatternView.Cell> pattern) {
        byte[] indexes = new byte[pattern.size()];
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = (byte) (pattern.get(i).row * 3 + pattern.get(i).column);
        }
        try {
            return MessageDigest.getInstance("SHA-1").digest(indexes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** False when no key was saved. */
    public static boolean matches(List<LockPatternView.Cell> pattern, byte[] key) {
        return key != null && MessageDigest.isEqual(patternToKey(pattern), key);
    }
}
