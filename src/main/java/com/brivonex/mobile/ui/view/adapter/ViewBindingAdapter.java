/*
 * Binds a list of items to ListView rows by pairing keys with view ids. getView inflates or reuses
 * a row and caches its views in a ViewHolder. bindItem then extracts each key's value from the
 * item and lets the callback transform it. The value is shown as text, as a resource id or as an
 * asynchronously loaded image. Paging state (page, hasMore) is shared with LoadMoreListener, and
 * appendItems replaces the list on page 1 and appends otherwise.
 */
package com.brivonex.mobile.ui.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivonex.mobile.ui.view.ImageUtils;
import com.brivonex.mobile.ui.view.SimpleListView;
import com.brivonex.mobile.ui.view.ViewBinder;
import com.brivonex.mobile.ui.view.adapter.callback.AdapterCallback;
import com.brivonex.mobile.ui.view.image.ImageStyle;
import com.brivonex.mobile.ui.view.loader.DrawableLoader;
import com.brivonex.mobile.util.DataUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewBindingAdapter extends BaseAdapter {

    private Context context;
    /**
     * keys[i] names the value shown in the view with id viewIds[i]; bindItem indexes keys with the
     * viewIds index, so keys needs at least as many entries as viewIds.
     */
    private String[] keys;
    protected int[] viewIds;
    ListView listView;
    List items;
    AdapterCallback listener;
    private int itemLayoutId;
    private DrawableLoader imageLoader;
    /**
     * Starts at 1, which appendItems treats as a fresh load.
     */
    int page = 1;
    private int pageSize = 15;
    boolean hasMore = false;
    /**
     * Maps a key to the ImageStyle used when that key's image is applied; keys with no entry pass
     * a null style.
     */
    private Map imageOptions = new HashMap();

    public ViewBindingAdapter(ListView listView, List items, int itemLayoutId, String[] keys, int[] viewIds) {
        this.context = listView.getContext();
        this.listView = listView;
        this.items = items;
        this.itemLayoutId = itemLayoutId;
        this.keys = keys;
        this.viewIds = viewIds;
        this.imageLoader = new DrawableLoader();
    }

    protected void bindItem(int position, View convertView, ViewHolder holder) {
        try {
            // Positions past the end are ignored, and any exception while binding is printed
            // rather than thrown, so one bad row does not break getView.
            if (this.items != null && position < this.items.size()) {
                if (this.viewIds != null && this.viewIds.length > 0 && this.keys != null
                        && this.keys.length > 0) {
                    for (int i = 0; i < this.viewIds.length; i++) {
                        // holder.views is aligned with viewIds; an id not found in the layout
                        // leaves a null entry, which is skipped.
                        View currentView = holder.views[i];
                        if (currentView != null) {
                            Object value = DataUtils.extractValue(this.items.get(position), this.keys[i]);
                            if (this.listener != null) {
                                value = this.listener.transformValue(value, this.items, position, this.keys[i],
                                        currentView);
                            }
                            bindView(currentView, value, this.keys[i], position);
                        }
                    }
                }
                if (this.listener != null) {
                    this.listener.onItemBound(convertView, this.items.get(position), position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void bindView(View view, Object value, String key, int position) {
        if (view instanceof TextView) {
            ViewBinder.setContent(view, value);
        } else if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            // The view is tagged before any branch, so a pending callback for an earlier url no
            // longer matches this row even when the new value is null or a resource id.
            imageView.setTag(key + position);
            if (value != null) {
                if (Integer.class.equals(value.getClass()) || int.class.equals(value.getClass())) {
                    imageView.setImageResource((Integer) value);
                } else if (value instanceof String) {
                    String url = value.toString();
                    String urlKey = key + url + position;
                    imageView.setTag(urlKey);
                    Drawable drawable = null;
                    if (!DataUtils.isEmpty(url) && URLUtil.isHttpUrl(url)) {
                        drawable = this.imageLoader.load(url, key, new AdapterImageCallback(this, urlKey,
                                position));
                    }
                    // Applies the cached drawable now, or null while a download is pending;
                    // AdapterImageCallback applies the result later.
                    applyImage(imageView, drawable, key, url, position);
                }
            } else {
                applyImage(imageView, null, key, null, position);
            }
        }
    }

    /**
     * Subclasses can override this to use url or position; the base version only looks up the
     * style for key.
     */
    protected void applyImage(ImageView imageView, Drawable drawable, String key, String url, int position) {
        ViewBinder.setDrawableWithType(imageView, drawable, (ImageStyle) imageOptions.get(key));
    }

    public void putImageOptions(String key, ImageStyle style) {
        imageOptions.put(key, style);
    }

    public void setListener(AdapterCallback listener) {
        this.listener = listener;
    }

    public void addItems(Collection items) {
        // hasMore is derived from the batch and pageSize through ImageUtils.hasSize.
        this.appendItems(items, ImageUtils.hasSize(items, this.pageSize));
    }

    public void appendItems(Collection items, boolean hasMore) {
        // On page 1 the existing items are cleared first, so a refresh replaces rather than
        // appends; the adapter writes into the list passed to its constructor.
        if (this.page == 1 && this.items != null) {
            this.items.clear();
        }
        if (!DataUtils.isEmpty(items) && this.items != null) {
            this.items.addAll(items);
        }
        this.hasMore = hasMore;
        notifyDataSetChanged();
        // finishRefresh runs even for an empty batch, so the list's refresh state ends either way.
        if (this.listView != null && this.listView instanceof SimpleListView) {
            ((SimpleListView) this.listView).finishRefresh();
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        // Disabling installs a null drag listener; a ListView that is not a SimpleListView is left
        // unchanged.
        if (this.listView != null && this.listView instanceof SimpleListView) {
            ((SimpleListView) this.listView).setOnDragListener(enabled ? new LoadMoreListener(this) : null);
        }
    }

    @Override
    public int getCount() {
        return (this.items == null || this.items.size() <= 0) ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        try {
            return this.items == null ? null : this.items.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(this.itemLayoutId, null);
            holder = new ViewHolder();
            if (this.viewIds != null && this.viewIds.length > 0) {
                holder.views = new View[this.viewIds.length];
                for (int i = 0; i < this.viewIds.length; i++) {
                    holder.views[i] = convertView.findViewById(this.viewIds[i]);
                }
            }
            convertView.setTag(holder);
        } else {
            // Reused rows carry their ViewHolder in the tag, so findViewById runs only when a row
            // is inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        bindItem(position, convertView, holder);
        return convertView;
    }
}
