// PLACEHOLDER (skeleton): replaced by its owner
package brameza.commerce.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import java.util.List;

public class LockPatternView extends View {
    public LockPatternView(Context c, AttributeSet a) { super(c, a); }
    public static class Cell { }
    public interface OnPatternListener { void onPatternStart(); void onPatternComplete(List<Cell> cells); }
    public enum DisplayMode { DEFAULT, ERROR }
    public void setPattern(DisplayMode mode) { }
    public void clearPatternDelayed(long delay) { }
    public void removePendingClear() { }
    public void setOnPatternListener(OnPatternListener l) { }
}
