/*
 * Base RecyclerView adapter that places an optional header, the data items, an optional footer, an
 * empty-state view and a trailing loading or load-end row into one position space. getItemViewType
 * maps each adapter position to a decoration type or an item type, and getItemCount sizes that
 * space. onCreateViewHolder either wraps a stored decoration view or inflates the layout that
 * itemTypes maps to the item type, and subclasses fill item rows in convert. Data indices and
 * adapter positions differ by the header count, which every data-mutating method adds before
 * notifying.
 */
package com.torsanor.lib.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private static final String TAG = "a";

  private static final int EMPTY_VIEW = 0X00001003;//备注：Item的type不要和它重复

  protected Context context;
  protected LayoutInflater inflater;

  /**
   * Decoration types 0x1001 to 0x1005 are matched before item types in onCreateViewHolder, so an
   * item type equal to any of them would get a decoration holder instead of its layout.
   */
  private static final int HEADER_VIEW = 0X00001001;
  private static final int FOOTER_VIEW = 0X00001002;
  private static final int LOADING_VIEW = 0X00001004;
  private static final int LOAD_END_VIEW = 0X00001005;

  private OnItemClickListener itemClickListener;
  private OnItemLongClickListener itemLongClickListener;
  private OnItemChildClickListener childClickListener;
  private OnLoadMoreListener loadMoreListener;

  private View headerView, footerView, emptyView, loadingView, loadEndView;

  /**
   * When false, empty data shows only the empty view; when true, the header, footer and loading
   * row stay around it.
   */
  private boolean emptyEnable = false;
  private boolean loadMoreEnable = false;
  private boolean loadEndShown = false;
  /**
   * Set when the loading row is bound and onLoadMore fires; it blocks further calls until
   * appendData or showLoadEnd clears it.
   */
  private boolean loading = false;

  protected List<T> data;

  /**
   * Maps view type to layout resource id; with a single entry the key is 0x00001000.
   */
  private SparseIntArray itemTypes;

  public void setLoadingView(View loadingView) {
    this.loadingView = loadingView;
  }

  public interface OnItemClickListener {
    void onItemClick(View view, int position);
  }

  public interface OnItemLongClickListener {
    boolean onItemLongClick(View view, int position);
  }

  public interface OnItemChildClickListener {
    void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position);
  }

  public interface OnLoadMoreListener {
    void onLoadMore();
  }

  public List<T> getData() {
    return data;
  }

  public int getEmptyCount() {
    return emptyView == null ? 0 : 1;
  }

  public int getFooterCount() {
    return footerView == null ? 0 : 1;
  }

  /**
   * A single-entry map means one layout for every item, so its key is returned; otherwise each
   * item must implement MultiItemType and its type must be a key in itemTypes.
   */
  protected int getDefItemViewType(int position) {
    if (itemTypes.size() == 1) {
      return 0x00001000;
    }
    return ((MultiItemType) data.get(position)).getItemType();
  }

  public boolean isLoading() {
    return loading;
  }

  /**
   * Also enables load-more so the trailing slot stays counted in getItemCount when a loading view
   * is set; getItemViewType then returns LOAD_END_VIEW there ahead of LOADING_VIEW.
   */
  public void showLoadEnd() {
    loadMoreEnable = true;
    loading = false;
    loadEndShown = true;
    notifyDataSetChanged();
  }

  public void hideLoadEnd() {
    loadEndShown = false;
    notifyDataSetChanged();
  }

  public void setHeaderView(View headerView) {
    this.headerView = headerView;
    notifyDataSetChanged();
  }

  public void setEmptyView(View emptyView) {
    this.emptyView = emptyView;
  }

  public void setLoadEndView(View loadEndView) {
    this.loadEndView = loadEndView;
  }

  public BaseRecyclerAdapter(int itemType, List<T> data) {
    initData(data);
    if (itemType != 0) {
      if (itemTypes == null) itemTypes = new SparseIntArray(1);
      itemTypes.put(0x00001000, itemType);
    }
  }

  public BaseRecyclerAdapter(SparseIntArray itemTypes, List<T> data) {
    initData(data);
    this.itemTypes = itemTypes;
  }

  /**
   * Checks run in a fixed order: with a header, footer, loading row and 10 items, 0 is the header,
   * 1 to 10 are items, 11 the footer and 12 the loading row; with no items and emptyEnable set,
   * header 0, empty 1, footer 2, loading 3.
   */
  @Override public int getItemViewType(int position) {

    // With emptyEnable false the list holds only the empty view, so every position asked for is
    // that view.
    if (data.size() == 0 && emptyView != null && !emptyEnable) {
      return EMPTY_VIEW;
    }

    if (data.size() == 0
        && (emptyView != null && headerView != null && position == 1
        || emptyView != null && headerView == null && position == 0)) {
      return EMPTY_VIEW;
    }

    // The trailing slot sits after header, items, footer and, for empty data, the empty view;
    // load-end wins over loading when both flags are set.
    if (loadEndShown && position == data.size() + getHeaderCount() + getFooterCount()
        + (data.size() == 0 ? getEmptyCount() : 0)) {
      return LOAD_END_VIEW;
    }

    if (loadMoreEnable && position == data.size() + getHeaderCount() + getFooterCount()
        + (data.size() == 0 ? getEmptyCount() : 0)) {
      return LOADING_VIEW;
    }

    if (headerView != null && position == 0) {
      return HEADER_VIEW;
    }

    if (footerView != null && (
        data.size() == 0 && position == getHeaderCount() + getEmptyCount()
            || position == data.size() + getHeaderCount())) {
      return FOOTER_VIEW;
    }

    // Item rows are offset by the header, so the data index is the position minus the header
    // count.
    return getDefItemViewType(position - getHeaderCount());
  }

  /**
   * Context and inflater come from the first parent unless a subclass already set them.
   */
  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    if (context == null) {
      context = parent.getContext();
    }
    if (inflater == null) {
      inflater = LayoutInflater.from(context);
    }

    BaseViewHolder viewHolder;
    // Decoration types wrap the one stored view; only item holders get click listeners.
    switch (viewType) {
      case HEADER_VIEW:
        viewHolder = new BaseViewHolder(headerView);
        break;
      case FOOTER_VIEW:
        viewHolder = new BaseViewHolder(footerView);
        break;
      case EMPTY_VIEW:
        viewHolder = new BaseViewHolder(emptyView);
        break;
      case LOADING_VIEW:
        viewHolder = new BaseViewHolder(loadingView);
        break;
      case LOAD_END_VIEW:
        viewHolder = new BaseViewHolder(loadEndView);
        break;
      default:
        viewHolder = createItemViewHolder(parent, viewType);
        setListeners(viewHolder);
        break;
    }
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    int viewType = holder.getItemViewType();

    switch (viewType) {
      case LOADING_VIEW:
        if (loadMoreListener == null) {
          Log.w(TAG, "mLoadingMoreListener == null, loadMore will not be executed");
        }
        // Binding the loading row is the load-more trigger; loading is set before the callback so
        // rebinds do not fire it again.
        if (!loading && loadMoreListener != null) {
          loading = true;
          loadMoreListener.onLoadMore();
        }
        break;
      case HEADER_VIEW:
      case FOOTER_VIEW:
      case EMPTY_VIEW:
      case LOAD_END_VIEW:
        break;
      default:
        // Uses the holder's layout position, minus the header, as the data index.
        int realPosition = holder.getLayoutPosition() - getHeaderCount();
        convert((BaseViewHolder) holder, data.get(realPosition));
        break;
    }
  }

  @Override public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    int type = holder.getItemViewType();
    // Decoration rows span all columns in a StaggeredGridLayoutManager; setFullSpan does nothing
    // for other layout params.
    if (type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW || type == LOADING_VIEW
        || type == LOAD_END_VIEW) {
      setFullSpan(holder);
    }
  }

  protected void setFullSpan(RecyclerView.ViewHolder holder) {
    if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
      StaggeredGridLayoutManager.LayoutParams params =
          (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
      params.setFullSpan(true);
    }
  }

  /**
   * 获取子项数据
   */
  public T getItem(int position) {
    // Position is a data index, not an adapter position; empty data returns null instead of
    // throwing.
    if (data.size() == 0) {
      return null;
    }
    return data.get(position);
  }

  /**
   * 是否启用加载更多
   */
  public void setLoadMoreEnable(boolean loadMoreEnable) {
    this.loadMoreEnable = loadMoreEnable;
  }

  /**
   * 数据为空时是否同时显示头布局和尾布局
   */
  public void setEmptyEnable(boolean emptyEnable) {
    this.emptyEnable = emptyEnable;
  }

  /**
   * 返回头布局数量,如果setHeaderView()方法不为空，则返回1
   */
  public int getHeaderCount() {
    return headerView == null ? 0 : 1;
  }

  /**
   * Example: 10 items with header, footer, load-more enabled and a loading view give 13; empty
   * data with an empty view and emptyEnable false gives 1.
   */
  @Override public int getItemCount() {
    int ret = data.size();
    if (ret == 0 && emptyView != null) {
      ret++;
    }
    if (data.size() > 0 || emptyEnable) {
      ret += getHeaderCount() + getFooterCount();
      if (loadMoreEnable && loadingView != null) ret++;
    }
    return ret;
  }

  @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {

    super.onAttachedToRecyclerView(recyclerView);

    RecyclerView.LayoutManager mManager = recyclerView.getLayoutManager();

    if (mManager instanceof GridLayoutManager) {
      GridLayoutManager manager = (GridLayoutManager) mManager;
      // Decoration rows take the whole span count; items take one span.
      manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
          int type = getItemViewType(position);
          return (type == HEADER_VIEW
              || type == FOOTER_VIEW
              || type == EMPTY_VIEW
              || type == LOADING_VIEW
              || type == LOAD_END_VIEW) ? manager.getSpanCount()
              : 1;
        }
      });
    }
  }

  public void removeAt(int position) {
    data.remove(position);
    // Emptying the list switches to the empty layout, whose row count and types differ, so a full
    // refresh replaces the single removal notice.
    if (data.size() == 0) {
      notifyDataSetChanged();
    } else {
      notifyItemRemoved(position + getHeaderCount());
    }
  }

  public void removeItem(T item) {
    int size = data.size();
    for (int i = 0; i < size; i++) {
      // Removes only the first equal element; item must be non-null since equals is called on it.
      if (item.equals(data.get(i))) {
        removeAt(i);
        break;
      }
    }
  }

  public void addItem(T item) {
    int count = data.size();
    data.add(item);
    // The first item replaces the empty view row, which a single insert notice cannot describe, so
    // the whole set is refreshed.
    if (count == 0 && getEmptyCount() != 0) {
      notifyDataSetChanged();
    } else {
      notifyItemInserted(count + getHeaderCount());
    }
  }

  public void addItemAt(T item, int position) {
    // On empty data the position is ignored and the item is appended.
    if (data.size() == 0) {
      addItem(item);
    } else {
      data.add(position, item);
      notifyItemInserted(position + getHeaderCount());
    }
  }

  public void notifyItemChangedAt(int position) {
    notifyItemChanged(position + getHeaderCount());
  }

  public void addAll(List<T> models) {
    int count = data.size();
    data.addAll(models);
    if (count == 0 && getEmptyCount() != 0) {
      notifyDataSetChanged();
    } else {
      // models must be non-null; the new range starts right after the old last item, offset by the
      // header.
      notifyItemRangeInserted(count + getHeaderCount(), models.size());
    }
  }

  protected void initData(List<T> data) {

    if (data == null) {
      data = new ArrayList<>(0);
      Log.e(TAG, "[data is null, mData in adapter is a new List]");
    }

    // The caller's list is kept by reference, so adapter mutations change it too.
    this.data = data;
  }

  public void appendData(boolean enable, List<T> data) {
    loadMoreEnable = enable;
    // Clearing loading lets the next bind of the loading row ask for more data; passing false
    // drops the loading row from the count.
    loading = false;
    if (data != null) {
      this.data.addAll(data);
    }
    notifyDataSetChanged();
  }

  public void setData(List<T> data) {
    // The stored list is emptied in place and refilled, so it stays the same object shared with
    // the caller.
    this.data.clear();
    if (data != null) {
      this.data.addAll(data);
    }
    notifyDataSetChanged();
  }

  public void setOnItemClickListener(OnItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  public void setOnItemChildClickListener(OnItemChildClickListener childClickListener) {
    this.childClickListener = childClickListener;
  }

  public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
    this.loadMoreListener = loadMoreListener;
  }

  /**
   * Listeners are captured when the holder is created; reported positions are layout positions
   * minus the header.
   */
  private void setListeners(BaseViewHolder baseViewHolder) {
    if (itemClickListener != null) {
      baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          itemClickListener.onItemClick(v, baseViewHolder.getLayoutPosition() - getHeaderCount());
        }
      });
    }
    if (itemLongClickListener != null) {
      baseViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override public boolean onLongClick(View v) {
          return itemLongClickListener.onItemLongClick(v, baseViewHolder.getLayoutPosition() - getHeaderCount());
        }
      });
    }
  }

  protected View getItemView(int layoutResId, ViewGroup parent) {
    return inflater.inflate(layoutResId, parent, false);
  }

  protected abstract void convert(BaseViewHolder helper, T data);

  protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    // A view type missing from itemTypes yields layout id 0, the SparseIntArray default.
    return createBaseViewHolder(parent, itemTypes.get(viewType));
  }

  protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int layoutResId) {
    BaseViewHolder vh = new BaseViewHolder(getItemView(layoutResId, parent));
    return vh;
  }

  /**
   * Use one instance per holder: setViewHolder replaces the stored holder, and clicks report that
   * holder's layout position minus the header to the child-click listener, if one is set.
   */
  public class ViewHolderClickListener implements View.OnClickListener {

    private RecyclerView.ViewHolder holder;

    public void setViewHolder(RecyclerView.ViewHolder viewHolder) {
      holder = viewHolder;
    }

    @Override public void onClick(View view) {
      if (childClickListener != null) {
        childClickListener.onItemChildClick(BaseRecyclerAdapter.this, view,
            holder.getLayoutPosition() - getHeaderCount());
      }
    }
  }
}
