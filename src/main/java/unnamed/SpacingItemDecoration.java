package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts a vertical gap between the rows of a list; the first row gets none.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpacePx;

    public SpacingItemDecoration(int spacePx) {
        mSpacePx = spacePx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = position > 0 ? mSpacePx : 0;
    }
}
