package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts equal gaps between the columns of a grid (none at the outer edges) and a gap between its
 * rows. The column count is read from the list's GridLayoutManager.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontalPx;
    private final int mVerticalPx;

    public GridSpacingItemDecoration(int horizontalPx, int verticalPx) {
        mHorizontalPx = horizontalPx;
        mVerticalPx = verticalPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        int column = position % spanCount;
        // Each cell gives up the same total width, so all columns stay equally wide.
        outRect.left = column * mHorizontalPx / spanCount;
        outRect.right = mHorizontalPx - (column + 1) * mHorizontalPx / spanCount;
        outRect.top = position >= spanCount ? mVerticalPx : 0;
    }
}
