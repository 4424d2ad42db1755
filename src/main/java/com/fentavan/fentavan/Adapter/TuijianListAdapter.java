/*
 * Lists recommended items, showing only each entry's title. Rows are reused through a ViewHolder
 * kept in the view tag.
 */
package com.fentavan.fentavan.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentavan.fentavan.Entity.TuijianListEntity;
import com.fentavan.fentavan.R;

import java.util.List;

//推荐列表适配器
public class TuijianListAdapter extends BaseAdapter {
    private List<TuijianListEntity.DataBean.DataBean1> list;
    private Context context;

    /**
     * The list comes before the context here, the reverse of the other adapters in this package,
     * so callers must pass the arguments in this order.
     */
    public TuijianListAdapter(List<TuijianListEntity.DataBean.DataBean1> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // A new row is inflated only when there is no view to reuse; the tag keeps its holder.
            view = LayoutInflater.from(context).inflate(R.layout.tuijian_list_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The title is rewritten on every bind, so a reused row shows only the current entry.
        holder.title.setText(list.get(i).getTitle());
        return view;
    }

    public class ViewHolder {
        private TextView title;

        public ViewHolder(View view) {
            title = view.findViewById(R.id.tuijian_list_item_title);
        }
    }
}
