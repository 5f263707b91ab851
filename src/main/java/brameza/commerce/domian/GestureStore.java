// PLACEHOLDER (skeleton): replaced by its owner
package brameza.commerce.domian;

import android.content.Context;

public class GestureStore implements GestureStoreBase {
    public GestureStore(Context c) { }
    public byte[] loadGesture(String accountId, String userSno) { return null; }
}
