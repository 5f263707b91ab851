package brameza.commerce.domian;

/**
 * Keeps one gesture key per account id and user number.
 */
public interface GestureStoreBase {

    /** null when none is saved */
    byte[] loadGesture(String accountId, String userSno);

    /** a null key forgets it */
    void saveGesture(String accountId, String userSno, byte[] key);
}
