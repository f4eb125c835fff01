package c.z.a;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import c.i.l.l;
import c.i.l.p;
import c.i.l.y;

public class b implements l {
    public final ViewPager b;
    /**
     * One Rect is reused and overwritten on every call rather than allocated each time.
     */
    public final Rect a;

    public b(ViewPager viewPager) {
        this.b = viewPager;
        this.a = new Rect();
    }

    @Override
    public y onApplyWindowInsets(View view, y insets) {
        y applied = p.K(view, insets);
        // When applied.h() is true, the result is returned as is and no child is visited.
        if (applied.h()) {
            return applied;
        }
        Rect rect = this.a;
        rect.left = applied.c();
        rect.top = applied.e();
        rect.right = applied.d();
        rect.bottom = applied.b();
        int childCount = this.b.getChildCount();
        // Each side ends as the smallest of its starting value and every child's value. For
        // example, left 40 with children at 40 and 0 gives 0.
        for (int index = 0; index < childCount; index++) {
            y childInsets = p.e(this.b.getChildAt(index), applied);
            rect.left = Math.min(childInsets.c(), rect.left);
            rect.top = Math.min(childInsets.e(), rect.top);
            rect.right = Math.min(childInsets.d(), rect.right);
            rect.bottom = Math.min(childInsets.b(), rect.bottom);
        }
        return applied.i(rect.left, rect.top, rect.right, rect.bottom);
    }
}
