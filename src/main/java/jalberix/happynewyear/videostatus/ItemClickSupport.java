/*
 * Reports taps on a RecyclerView's cells as adapter positions. The constructor puts the support in
 * the view's tag and registers an attach listener. That listener gives each cell one shared click
 * listener as the cell is attached. The click listener looks up the cell's holder and passes the
 * position to the listener that setOnItemClickListener last stored.
 */
package jalberix.happynewyear.videostatus;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives a RecyclerView item clicks: each attached cell reports its adapter position to the listener.
 * The support is kept in the view's tag, so adding it again to the same view returns the same one.
 */
public class ItemClickSupport {
    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    /**
     * One instance serves every cell, and a tap before any listener is set does nothing. The
     * position passed on can be RecyclerView.NO_POSITION while the adapter has changes not yet
     * laid out.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // This runs on every attach, so cells that are created or recycled later also
                    // get clicks; detaching undoes nothing.
                    view.setOnClickListener(mOnClickListener);
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                }
            };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.setTag(R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    /**
     * Because an existing support is reused, a second call adds no second attach listener. Calling
     * setOnItemClickListener on the result replaces the earlier listener and returns the same
     * object for chaining.
     */
    public static ItemClickSupport addTo(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(view);
        }
        return support;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
