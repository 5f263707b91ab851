// PLACEHOLDER (skeleton): replaced by its owner
package brameza.commerce.utils;

import java.util.List;
import brameza.commerce.views.widget.LockPatternView;

public class PatternUtil {
    public static boolean matches(List<LockPatternView.Cell> cells, byte[] key) { return false; }
}
