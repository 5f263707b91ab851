// PLACEHOLDER (skeleton): replaced by its owner
package brameza.commerce.domian;

public interface GestureStoreBase {
    byte[] loadGesture(String accountId, String userSno);
}
